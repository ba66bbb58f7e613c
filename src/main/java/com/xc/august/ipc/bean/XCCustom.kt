/*
 * Generic argument holder with int, string and base64 text parts.
 */
package com.xc.august.ipc.bean

class XCCustom {
    var arg_int32: IntArray? = null
    var arg_string: Array<String>? = null
    var arg_bytes: String? = null

    /**
     * Decodes arg_bytes afresh on every read; a null arg_bytes is passed on as an empty string.
     */
    val bytes: ByteArray
        get() = Encrypt.base64Decode(arg_bytes ?: "")

    override fun toString(): String {
        return "XCCustom(arg_int32=${
            arg_int32?.contentToString()
        }, arg_string=${arg_string?.contentToString()}, arg_bytes=$arg_bytes)"
    }

}
