/* Stand-in for the camera SDK's native library libfaac.so (Android-only, not available): loads, provides nothing. */
