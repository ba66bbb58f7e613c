/*
 * Gson-mapped cloud alert record whose snake_case JSON keys map to camelCase fields, with a helper
 * that derives when its video ends.
 */
package com.xc.august.ipc

import com.google.gson.annotations.SerializedName

data class CloudAlertInfo(
    val cid: Int,
    val pint: List<Long>,
    val pfloat: List<Float>,
    val pstr: List<String>,
    val pbs: ByteArray,
    val timestamp: Long,
    @SerializedName("cs_state")
    val csState: Int,
    @SerializedName("video_duration")
    val videoDuration: Long,
    @SerializedName("pick_up")
    val pickUp: Int,
    @SerializedName("img_length")
    val imgLength: Int,
    @SerializedName("clouds_size")
    val cloudsSize: Int,
    @SerializedName("img_face")
    val imgFace: Int,
) {
    fun endTime(): Long {
        // Adds the duration to the start time, so a timestamp of 1000 plus a videoDuration of 500
        // gives 1500; both values must use the same unit.
        return timestamp + videoDuration
    }
}
