/* Stand-in for the camera SDK's native library libppsaudio.so (Android-only, not available): loads, provides nothing. */
