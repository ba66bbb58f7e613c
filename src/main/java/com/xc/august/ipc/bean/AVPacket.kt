/*
 * Builds packets from CallAVPacket objects through the companion copy, which is the only shown
 * code that fills them in. Sources 5 and 6 keep only source, format, did and timestamp, with an
 * empty payload. Every other source copies all fields, and timestamps inside a fixed band are
 * scaled down. isVideo classifies the format afterwards.
 */
package com.xc.august.ipc.bean

import user.CallAVPacket

class AVPacket {
    companion object {
        const val MAX_TIME_MS = 99999999999999L
        /**
         * This is a var, so changing it moves the upper bound of the scaling band for every later
         * copy.
         */
        var START_TIME_MS_RTC = 20250701050607123L

        internal fun copy(d: CallAVPacket): AVPacket {
            val packet = AVPacket()
            // 来源 5、6 只复制基本字段，负载为空
            if (d.getSource() == 6 || d.getSource() == 5) {
                packet.source = d.getSource()
                packet.payload = byteArrayOf()
                packet.avFormat = d.getAVFormat()
                packet.did = d.getDid()
                packet.timestamp = d.getTimestamp()
                return packet
            }
            packet.payload = d.getPayload()
            packet.did = d.getDid()
            packet.aviFrame = d.getAVIFrame()
            packet.avFormat = d.getAVFormat()
            packet.avChannel = d.getAVChannel()
            packet.avSeq = d.getAVSeq()

            // 时戳在 MAX_TIME_MS 与 START_TIME_MS_RTC 之间时除以 10000
            if (d.getTimestamp() > MAX_TIME_MS && d.getTimestamp() < START_TIME_MS_RTC) {
                packet.timestamp = d.getTimestamp() / 10000
            } else {
                packet.timestamp = d.getTimestamp()
            }
            packet.source = d.getSource()
            packet.fileId = d.getFileID()
            packet.extData = d.getExtData()
            packet.extJSON = d.getExtJSON()
            return packet
        }
    }

    lateinit var did: String
    var aviFrame = 0
    var avFormat = 0
    var avChannel = 0
    var avSeq = 0
    var fileId: Long = 0
    lateinit var payload: ByteArray
    var timestamp: Long = 0
    var source = 0
    var extData: ByteArray? = null
    var extJSON: String? = null

    // 视频帧格式
    val isVideo: Boolean
        get() = avFormat == 1 ||
                avFormat == 2 ||
                avFormat == 4 ||
                avFormat == 10
}
