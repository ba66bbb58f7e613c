/* Stand-in for the camera SDK's native library libmrble.so (Android-only, not available): loads, provides nothing. */
