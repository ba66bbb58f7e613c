package com.minotia.player

import android.media.AudioManager
import android.util.Log

/**
 * Two decoders: frames in the first format seen go to videoDecode, and frames in any other format
 * go to secondaryVideoDecode.
 */
class TwoVideoDecode(load:Boolean = true){
    private val videoDecode = VideoDecode()
    private val secondaryVideoDecode = VideoDecode()
    private var mainVideoFormat = 0
    private var secondaryVideoFormat = 0
    private var yuv:FFYuv? = null
    /**
     * Both decoders forward to the same yuv callback, so the receiver cannot tell which stream a
     * frame came from.
     */
    init {
        videoDecode.setYuvCallback(object :FFYuv{
            override fun callback(
                y: ByteArray,
                u: ByteArray,
                v: ByteArray,
                width: Int,
                height: Int
            ) {
                yuv?.callback(y, u, v, width, height)
            }
        })
        secondaryVideoDecode.setYuvCallback(object :FFYuv{
            override fun callback(
                y: ByteArray,
                u: ByteArray,
                v: ByteArray,
                width: Int,
                height: Int
            ) {
                yuv?.callback(y, u, v, width, height)
            }
        })
    }
    fun initDecode(videoFromat:Int) {
        // Format 0 means unset, so the first non-zero format to arrive becomes the main one.
        if(mainVideoFormat == 0){
            mainVideoFormat = videoFromat
            videoDecode.initDecode(videoFromat)
            return
        }
        // Repeating the main format does not start the secondary decoder.
        if(mainVideoFormat == videoFromat)return
        // A later third format replaces secondaryVideoFormat and runs initDecode on secondaryVideoDecode
        // again.
        secondaryVideoFormat = videoFromat
        secondaryVideoDecode.initDecode(videoFromat)
        Log.e("msg","initDecode 初始化 副解码器")
    }

    /**
     * 播放视频解码
     *
     * @param frame 一帧视频数据
     * @param videoFormat 视频格式，与主解码器不同时交给副解码器
     */

    fun playVideoFrameCodec(frame: ByteArray, videoFormat: Int) {
        if(mainVideoFormat == videoFormat){
            videoDecode.decode(frame)
            return
        }
        // Started lazily on the first frame that does not match the main format. After that, every
        // non-main frame goes to secondaryVideoDecode, whatever its format.
        if(secondaryVideoFormat == 0){
            secondaryVideoFormat = videoFormat
            Log.e("msg","playVideoFrameCodec 初始化 副解码器")
            secondaryVideoDecode.initDecode(videoFormat)
        }
        secondaryVideoDecode.decode(frame)
    }

    fun setYuvCallback(ffYuv: FFYuv){
        this.yuv = ffYuv;
    }

    /**
     * 播放音频帧
     *
     * @param frame
     */
    fun playAudioFrame(frame: ByteArray) {
        // Audio is handled only by the main decoder; secondaryVideoDecode never sees audio.
        videoDecode.audioDecode(frame)
    }

    /**
     * 音频解码器相关的初始化
     *
     * @param audioFormat
     * @param streamType 流类型，用于设置解码器声音大小
     */
    fun initAudioDecode(
        audioFormat: Int,
        sampleRate: Int,
        bit: Int,
        channelCount: Int,
        streamType: Int = AudioManager.STREAM_MUSIC
    ) {
        videoDecode.initAudioDecode(audioFormat, sampleRate, bit, channelCount, streamType)
    }
    /**
     * 释放解码器资源
     */
    fun free(){
        // Both decoders are freed, whether or not the secondary one was ever started.
        videoDecode.free()
        secondaryVideoDecode.free()
    }

    /**
     * 暂停音频播放
     */
    fun audioPause(){
        videoDecode.audioPause()
    }
}
