/* Stand-in for the XC player's native libopengl-lib.so (Android-only FFmpeg decoder, not available): loads, provides nothing. */
