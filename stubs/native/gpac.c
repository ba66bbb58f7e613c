/* Stand-in for the camera SDK's native library libgpac.so (Android-only, not available): loads, provides nothing. */
