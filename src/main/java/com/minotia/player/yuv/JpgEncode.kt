/*
 * Throttles camera YUV 420 frames and encodes the ones it keeps to JPEG. encode drops frames that
 * arrive too soon after the last output and computes a scaled size that keeps the aspect ratio. It
 * then has native code write scaled, rotated NV21 into the shared nv21 buffer, and center-crops
 * and compresses the result at quality 70. release and increaseTime act on that buffer and on the
 * shared time stamp.
 */
package com.minotia.player.yuv

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.util.Log
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * fps must be nonzero, since the interval is 1000 divided by it; fps 20 gives a 50 ms interval.
 */
class JpgEncode constructor(fps: Int) : IVideoEncode {

    init {
        System.loadLibrary("opengl-lib")
    }

    //YUV->NV21的数据
    private var nv21: ByteArray? = null

    //时间检测
    private var time: Long = System.currentTimeMillis()

    //实时帧率间隔
    private val interval = 1000L / fps

    /**
     * YUV编码
     */
    override fun encode(
        y: ByteBuffer, srcStrideY: Int,
        u: ByteBuffer, srcStrideU: Int,
        v: ByteBuffer, srcStrideV: Int,
        srcPixelStrideUV: Int,
        width: Int, height: Int,
        dstWidth: Int, dstHeight: Int,
        degrees: Int
    ): ByteArray? {
        //保证最大Interval的帧率，意味着系统性能超出fps也会修改为fps
        if (System.currentTimeMillis() - time <= interval) {
            // Returning null means the frame was skipped, not that encoding failed.
            return null
        }
        //宽高相同时取最大边；旋转90/270时宽和高需要倒换后再按dstWidth等比计算
        val wh = if (width == height) {
            // A square source becomes a square of the larger target side, e.g. target 320x240
            // gives 320x320.
            val max = Math.max(dstWidth, dstHeight)
            max to max
        } else {
            if (degrees == 0 || degrees == 180) { //水平
                // E.g. a 640x480 source with dstWidth 320 gives 320x240.
                dstWidth to (height * dstWidth / width)
            } else {
                // Rotated output swaps the ratio: 640x480 with dstWidth 240 gives 240x320.
                dstWidth to (width * dstWidth / height)
            }
        }
        // The buffer is sized from the first frame and reallocated when a later frame needs a
        // larger scaled size.
        if (nv21 == null || nv21!!.size < wh.first * wh.second / 2 * 3) {
            Log.e("msg", "nv21 init")
            //NV21的大小为宽*高的1.5倍
            nv21 = ByteArray(wh.first * wh.second / 2 * 3)
        }

        //缩放和旋转在Native层处理
        android420ToNv21(
            y, srcStrideY, u, srcStrideU, v, srcStrideV, srcPixelStrideUV,
            width, height, wh.first, wh.second, degrees
        )

        //Jpg编码输出
        val image = YuvImage(nv21, ImageFormat.NV21, wh.first, wh.second, null)
        //居中裁剪出dstWidth * dstHeight的区域
        val top = ((image.height - dstHeight) / 2).coerceAtLeast(0)
        // E.g. a 320x320 image cropped to 320x240 gives top 40 and the rect from 0,40 to 320,280.
        val left = (image.width - dstWidth) / 2
        val out = ByteArrayOutputStream()
        image.compressToJpeg(
            Rect(left, top, image.width - left, image.height - top),
            70, out
        )
        // The stamp is taken only after a frame is produced, so the throttle counts from the last
        // output.
        time = System.currentTimeMillis()
        return out.toByteArray()
    }

    private fun android420ToNv21(
        y: ByteBuffer, srcStrideY: Int,
        u: ByteBuffer, srcStrideU: Int,
        v: ByteBuffer, srcStrideV: Int,
        srcPixelStrideUV: Int,
        width: Int, height: Int,
        dstWidth: Int, dstHeight: Int,
        degrees: Int
    ) {
        // Passes the shared buffer, so it must run after the allocation in encode.
        android420ToNv21(y, srcStrideY, u, srcStrideU, v, srcStrideV,
            srcPixelStrideUV, nv21!!, width, height, dstWidth, dstHeight, degrees)
    }

    override fun release() {
        // The next encode allocates a fresh buffer because of the null check.
        nv21 = null
    }

    override fun increaseTime() {
        // encode then returns null until about 500 ms plus one interval from now.
        time = System.currentTimeMillis() + 500
    }

    /**
     * YUV420平面数据转换为NV21，并缩放和旋转
     */
    private external fun android420ToNv21(
        y: ByteBuffer, srcStrideY: Int,
        u: ByteBuffer, srcStrideU: Int,
        v: ByteBuffer, srcStrideV: Int,
        srcPixelStrideUV: Int,
        nv21: ByteArray,
        width: Int, height: Int,
        dstWidth: Int, dstHeight: Int,
        degree: Int
    )

    /**
     * YUV420字节数组转换为NV21，并旋转
     */
    private external fun yuv420ToNv21(
        y: ByteArray,
        u: ByteArray,
        v: ByteArray,
        nv21: ByteArray,
        width: Int, height: Int,
        degree: Int
    )
}
