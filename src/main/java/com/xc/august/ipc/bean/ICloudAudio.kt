/*
 * Callback contract receiving a channel, a timestamp and a possibly null byte block.
 */
package com.xc.august.ipc.bean

interface ICloudAudio {
    fun callback(ch: Int, timestamp: Long, bytes: ByteArray?)
}
