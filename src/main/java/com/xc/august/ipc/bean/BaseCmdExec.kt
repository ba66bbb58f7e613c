/*
 * Command holder with a numeric id and optional integer, string and Base64 text parameters.
 */
package com.xc.august.ipc.bean

import android.util.Base64

class BaseCmdExec(
    var cid: Int,
    var pint: LongArray? = null,
    var pstr: Array<String>? = null,
    var pbs: String? = null
) {
    override fun toString(): String {
        return "BaseCmd(cid=$cid, pint=${pint?.contentToString()}, pstr=${pstr?.contentToString()}, pbs=$pbs)"
    }

    /**
     * Returns null when pbs is null; otherwise it decodes pbs with Android's default Base64 flags.
     */
    fun getBytes(): ByteArray? {
        return pbs?.let { Base64.decode(it, Base64.DEFAULT) }
    }
}
