/*
 * Contract for turning one YUV 420 frame, given as three strided planes, into encoded bytes, plus
 * frame delay and buffer release.
 */
package com.minotia.player.yuv

import java.nio.ByteBuffer

interface IVideoEncode {

    /**
     * YUV编码
     */
    fun encode(
        y: ByteBuffer, srcStrideY: Int,
        u: ByteBuffer, srcStrideU: Int,
        v: ByteBuffer, srcStrideV: Int,
        srcPixelStrideUV: Int,
        width: Int, height: Int,
        dstWidth: Int, dstHeight: Int,
        degrees: Int
    ): ByteArray?

    /**
     * 释放
     */
    fun release()

    /**
     * 推迟下一帧的编码时间
     */
    fun increaseTime()
}
