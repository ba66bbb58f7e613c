/*
 * Gson-mapped description of a cloud file's stream: its id, start time, video and audio codec
 * settings, channel count and a header carried as Base64 text.
 */
package com.xc.august.ipc

import android.util.Base64

import com.google.gson.annotations.SerializedName

data class CloudFileFormat(
    @SerializedName("file_id")
    val fileId: Long,
    val fps: Int,
    @SerializedName("start_timems")
    val startTimeMs: Long,
    @SerializedName("video_format")
    val videoFormat: Int,
    @SerializedName("audio_format")
    val audioFormat: Int,
    @SerializedName("audio_rate")
    val rate: Int,
    @SerializedName("audio_bit")
    val bit: Int,
    @SerializedName("audio_track")
    val track: Int,
    @SerializedName("chans")
    val chans: Int,
    @SerializedName("ver")
    val ver: Int,
    @SerializedName("header_byte")
    val headerBytesBase64: String,
) {
    /**
     * Decodes again on every access and returns a new array each time; malformed Base64 makes the
     * decode throw IllegalArgumentException.
     */
    val headBytes get() = Base64.decode(headerBytesBase64, Base64.DEFAULT)
}
