package com.xc.august.ipc.util

@Retention(AnnotationRetention.RUNTIME)
annotation class C_STREAM_TYPE {
    companion object {
        const val INVALID = 0 //无效状态
        const val H264 = 1  //h264 编码
        const val H265 = 2  //h265 编码
        const val MPEG = 3 //mpeg4 编码
        const val MJPEG = 4 //mjpeg 编码
        /**
         * HOT is not a codec but shares this value space; video codecs take 1 to 4 and audio
         * codecs 21 and up.
         */
        const val HOT = 10 //设为热点
        const val G711A = 21  //g711a
        const val ULAW = 31  //ulaw
        const val G711U = 41  //g711u
        const val OPUS = 51  //opus
        const val ADPCM = 61  //adpcm
        const val G721 = 71  //g721
        const val G723 = 81  //g723
        const val G726 = 91  //g726
        const val SPEEX = 111  //speex
        const val PCM = 121  //pcm(原始音频流)
        const val AAC = 101 //aac


    }
}
