/*
 * Data class with nullable dst flag, current time, zone name and offset fields.
 */
package com.xc.august.ipc.bean

data class XCTimeZone(var dst:Boolean?,  var nowTime:Long?,var timeZone:String?,var offset:Int?) {

    override fun toString(): String {
        return "XCTimeZone(dst=$dst, nowTime=$nowTime, timeZone=$timeZone, offset=$offset)"
    }
}
