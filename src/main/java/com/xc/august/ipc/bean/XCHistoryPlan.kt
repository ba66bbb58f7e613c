/*
 * Holds a recording plan: record type flags, an on/off switch and an array of XCTimeTask entries.
 */
package com.xc.august.ipc.bean

import java.util.Arrays

class XCHistoryPlan(
    var record_type:Int? ,//0x01:定时录像,   0x02:移动探测录像,   0x04:告警录像, 0x08:常开录像
    var enable:Int?,  //0x00:关闭 ,0x01:开启
    var tt:Array<XCTimeTask>?
) {
    override fun toString(): String {
        // Arrays.toString prints each task's own toString rather than the array's identity.
        return "XCHistoryPlan(record_type=$record_type, enable=$enable, tt=${Arrays.toString(tt)})"
    }
}
