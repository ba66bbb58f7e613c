/*
 * Wraps one native encoder handle from "opengl-lib", kept as an address in encodeAddr, where zero
 * means no handle. initEncodeHandle creates it, encodePcm converts audio through it, and
 * releaseEncode frees it, so init must come first. Codec 121 hands the input back unchanged.
 */
package com.minotia.player

class AudioEncode  {
    private val PCM = 121
    private var encodeAddr = 0L


    init {
        System.loadLibrary("opengl-lib")
    }


    /**
     * @description : 初始化编码器
     */
    fun initEncodeHandle(rate: Int, track: Int, bit: Int, codec: Int) {
        // While a handle exists, later calls are ignored even with different parameters; call
        // releaseEncode first to rebuild.
        if (encodeAddr == 0L) {
            encodeAddr = initEncode(rate, track, bit, codec)
        }
    }

    /**
     * @description : 编码pcm
     */
    fun encodePcm(bytes: ByteArray, codec: Int): ByteArray? {
        // Returns null before init or after release, even for codec 121.
        return if (encodeAddr != 0L) {
            when (codec) {
                PCM -> {
                    bytes
                }
                else -> toSpecifyType(bytes, codec, encodeAddr)
            }
        } else null
    }


    /**
     * @description : 释放资源
     */
    fun releaseEncode() {
        if (encodeAddr != 0L) {
            releaseEncodeHandle(encodeAddr)
            // Zeroing lets a later initEncodeHandle build a new handle and makes a second release
            // a no-op.
            encodeAddr = 0
        }
    }

    /**
     * @description : 音频转码
     */
    @Synchronized
    private external fun toSpecifyType(bytes: ByteArray, type: Int, handleAddress: Long): ByteArray

    /**
     * @description : 释放编码器资源
     */
    @Synchronized
    private external fun releaseEncodeHandle(handleAddress: Long)

    /**
     * @description : 创建编码器
     */
    @Synchronized
    private external fun initEncode(rate: Int, track: Int, bit: Int, codec: Int): Long

}
