package com.minotia.player

import android.media.AudioManager

/**
 * streamType defaults to AudioManager.STREAM_MUSIC, so callers pass it only to use another audio
 * stream.
 */
interface IDecode {

    /**
     * 开启视频解码
     * @param format Int 视频格式
     */
    fun initDecode(format: Int)

    /**
     * 视频解码
     * @param bytes ByteArray
     */
    fun decode(bytes: ByteArray)

    fun decode(bytes: ByteArray, channel: Int, format: Int)

    /**
     * Variant that carries a keyframe value alongside each packet.
     */
    fun decode(bytes: ByteArray, keyframe: Int)

    /**
     * 开启音频解码
     * @param audioFormat Int 类型
     * @param sampleRate Int 采样率
     * @param bit Int 位数
     * @param channelCount Int 声道数量
     * @param streamType Int
     */
    fun initAudioDecode(audioFormat: Int, sampleRate: Int, bit: Int, channelCount: Int, streamType : Int = AudioManager.STREAM_MUSIC)

    /**
     * 音频解码
     * @param bytes ByteArray
     */
    fun audioDecode(bytes: ByteArray)

    /**
     * 停止音频播放
     */
    fun audioPause()

    /**
     * 回调接口，yuv
     * @param ffYuv FFYuv
     */
    fun setYuvCallback(ffYuv: FFYuv)

    fun free()
}
