/* Stand-in for the camera SDK's native library libyuv.so (Android-only, not available): loads, provides nothing. */
