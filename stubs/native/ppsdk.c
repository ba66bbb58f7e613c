/* Stand-in for the camera SDK's native library libppsdk.so (Android-only, not available): loads, provides nothing. */
