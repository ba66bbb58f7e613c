/*
 * Describes a device found on the local network, with its address, listening port, mode and the
 * commands it supports; it is Serializable, so it can be passed whole.
 */
package com.xc.august.ipc.bean

import java.io.Serializable

//查询局域网连接的设备
data class XCDevice(
    var did: String,
    var ipaddr: String,
    var netmask: String,
    var lis_port: Int,
    var sdk_ver: String,
    var mode: Int,
    var iot_device: Boolean,
    var lsign: String,
    var skill: String,
    val skill_cmds: List<CmdInfo>? = null,  //设备支持的功能
    val last_time: Long = 0L,
    val proto_bin: String? = null
) : Serializable {


    /**
     * Yields null when proto_bin is null; otherwise it returns the bytes from Encrypt.base64Decode
     * of it.
     */
    fun getProto_bin_bytes(): ByteArray? {
        return proto_bin?.run {
            Encrypt.base64Decode(this)
        }
    }
}
