/*
 * Gson-mapped pair of a channel number and that channel's frame rate.
 */
package com.xc.august.ipc

import com.google.gson.annotations.SerializedName

data class ChansFps(
    @SerializedName("chan_num")
    val chanNum: Int,
    @SerializedName("fps")
    val fps: Int
)
