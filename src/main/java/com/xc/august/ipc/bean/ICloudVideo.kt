/*
 * Receives one frame's bytes with its channel, kFrame value and timestamp.
 */
package com.xc.august.ipc.bean

interface ICloudVideo {
    fun callback(ch: Int, kFrame: Int, timestamp: Long, bytes: ByteArray)
}
