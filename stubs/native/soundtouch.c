/* Stand-in for the camera SDK's native library libsoundtouch.so (Android-only, not available): loads, provides nothing. */
