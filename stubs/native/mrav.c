/* Stand-in for the camera SDK's native library libmrav.so (Android-only, not available): loads, provides nothing. */
