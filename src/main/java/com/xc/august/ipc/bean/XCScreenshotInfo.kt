/*
 * Holds a screenshot's format and body; getBodyStr Base64-encodes the body, or returns null.
 */
package com.xc.august.ipc.bean

class  XCScreenshotInfo constructor(var format:Int?,var body: ByteArray?,var bodyBase64:String?){
    fun getBodyStr():String?{
        return body?.let{
            Encrypt.base64Encode(it)
        }
    }
}
