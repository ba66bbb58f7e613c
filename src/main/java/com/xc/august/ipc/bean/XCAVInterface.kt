/*
 * Callback that accepts one AVPacket per call and returns nothing.
 */
package com.xc.august.ipc.bean

interface XCAVInterface {
    fun avCallback(avPacket: AVPacket)
}
