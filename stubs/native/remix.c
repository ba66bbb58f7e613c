/* Stand-in for the camera SDK's native library libremix.so (Android-only, not available): loads, provides nothing. */
