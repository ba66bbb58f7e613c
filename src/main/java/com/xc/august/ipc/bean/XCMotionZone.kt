/*
 * Holds one channel's motion zone, both as the mz string and as a list of XCPoint rectangles.
 */
package com.xc.august.ipc.bean

class XCMotionZone(
    var channel:Int,
    var mz: String,
    var points: List<XCPoint>?
) {
    fun getBytes(): ByteArray {
        // Decodes mz again on every call, since nothing is cached.
        return Encrypt.base64Decode(mz)
    }

    override fun toString(): String {
        return "XCMotionZone(channel=$channel, mz='$mz', points=$points)"
    }
}
