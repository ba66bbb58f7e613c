/*
 * Callback contract delivering encryption, video and audio formats, sound parameters, picture
 * count and type, time and fps in one call.
 */
package com.xc.august.ipc.bean

interface ICloudFormat {
    fun callback(
        encrypt: Int, video_format: Int, audio_format: Int,
        sound_frequency: Int, sound_depth: Int,
        sound_channel: Int, picture_num: Int,
        picture_type: Int, time: Long, fps: Int
    )
}
