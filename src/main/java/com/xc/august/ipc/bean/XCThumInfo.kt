/*
 * Thumbnail id and body; getThumBodyStr Base64-encodes the body, null when absent.
 */
package com.xc.august.ipc.bean

data class XCThumInfo(var thumFid:Long?,var thumBody:ByteArray?,var thumBodyBase64:String?) {
    fun getThumBodyStr():String?{
        return thumBody?.let {
            Encrypt.base64Encode(it)
        }
    }
}
