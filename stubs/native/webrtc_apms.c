/* Stand-in for the camera SDK's native library libwebrtc_apms.so (Android-only, not available): loads, provides nothing. */
