/* Stand-in for the camera SDK's native library libhv.so (Android-only, not available): loads, provides nothing. */
