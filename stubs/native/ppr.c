/* Stand-in for the camera SDK's native library libppr.so (Android-only, not available): loads, provides nothing. */
