/*
 * Models one push message with a cid, a timestamp, optional ids and topic, a pbs string and three
 * optional payload arrays.
 */
package com.xc.august.ipc.bean

class XCPush(val cid:Int, val did:String? = null, val sdid:String? = null,
             val  pbs:String? = null, val timestamp:Long, val topic:String? = null,
             val pint:LongArray? = null, val pstr:Array<String>? = null, val pfloat:FloatArray? = null ){

    /**
     * Null when pbs is null; otherwise the result of Encrypt.base64Decode on pbs.
     */
    fun pbsByte():ByteArray? = pbs?.let{
        return Encrypt.base64Decode(pbs)
    }

    /**
     * The arrays are printed with contentToString, so their elements appear in the text.
     */
    override fun toString(): String {
        return "XCPush(cid=$cid, did='$did', sdid='$sdid', psb=$pbs, timestamp=$timestamp,"+
                " topic='$topic', pint=${pint?.contentToString()}, pstr=${pstr?.contentToString()},"+
                " pfloat=${pfloat?.contentToString()})"
    }
}
