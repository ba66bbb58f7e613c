/*
 * Process-wide native audio codec from "coding-lib", reached through INSTANCE. initEncodeHandle
 * rebuilds the encoder only when rate, bit or track differ from the cached values. encodePcm and
 * convertG711ToPcm both pass encode_handle to native code and return null while it is zero.
 * releaseEncode clears the handle and the cached parameters together.
 */
package com.xc.august.ipc.util

/**
 * @Description : 播放库音频编解码
 */
class Coding {

    private var encode_handle: Long = 0L
    /**
     * Cached parameters that initEncodeHandle compares against; all zero means nothing is cached.
     */
    private var encode_rate: Int = 0
    private var encode_bit: Int = 0
    private var encode_track: Int = 0

    companion object {
        /**
         * SYNCHRONIZED lazy creation yields one instance even under concurrent first access, and
         * the library loads in its init.
         */
        val INSTANCE: Coding by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            Coding()
        }

    }

    init {
        System.loadLibrary("coding-lib")
    }


    /**
     * @description : 初始化编码器（参数未变化时不重建）
     */
    fun initEncodeHandle(rate: Int, track: Int, bit: Int, codec: Int) {
        // codec is not compared: (8000, 1, 16, G711A) followed by (8000, 1, 16, AAC) does nothing.
        if (encode_rate != rate || encode_bit != bit || encode_track != track) {
            releaseEncode()
            encode_rate = rate
            encode_bit = bit
            encode_track = track
            initEncode(rate, track, bit, codec)
        }
    }

    /**
     * @description : 编码pcm
     */
    fun encodePcm(bytes: ByteArray, codec: Int): ByteArray? {
        return if (encode_handle != 0L) {
            when (codec) {
                // PCM input comes back as the same array, with no native call.
                C_STREAM_TYPE.PCM -> {
                    bytes
                }
                else -> toSpecifyType(bytes, codec, encode_handle)
            }
        } else null
    }

    /**
     * @description : g711格式转pcm
     */
    fun convertG711ToPcm(bytes: ByteArray, codec: Int): ByteArray? {
        return if (encode_handle != 0L) {
            g7112Pcm(bytes, codec, encode_handle)
        } else null
    }

    /**
     * @description : 释放资源
     */
    fun releaseEncode() {
        // The parameter fields are cleared only when the handle is nonzero.
        if (encode_handle != 0L) {
            releaseEncodeHandle(encode_handle)
            encode_handle = 0
            // With the parameters zeroed, any later initEncodeHandle with a nonzero rate, bit or
            // track rebuilds.
            encode_rate = 0
            encode_bit = 0
            encode_track = 0
        }
    }

    /**
     * @description : g711转pcm
     */
    @Synchronized
    private external fun g7112Pcm(bytes: ByteArray, type: Int, handleAddress: Long): ByteArray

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
    private external fun initEncode(rate: Int, track: Int, bit: Int, codec: Int)

}
