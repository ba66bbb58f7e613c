/*
 * Exposes native media tools from "opengl-lib": demuxing, YUV 444 to 420 conversion and
 * first-frame bitmaps.
 */
package com.minotia.player

import android.graphics.Bitmap

class FFmpegCmd {

    init {
        System.loadLibrary("opengl-lib")
    }

    external fun videoDeMuxer(srcPath: String, outPath: String): Int

    external fun yuv444ToYuv420(srcPath: String, outPath: String): Int

    external fun firstFrame(path: String): Bitmap
}
