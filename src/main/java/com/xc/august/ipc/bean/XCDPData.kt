/*
 * Mutable holder for a batch of XCData rows plus count, timing and flag fields.
 */
package com.xc.august.ipc.bean

class XCDPData(
    var rows: List<XCData>,
    var flag_val: Int,
    var type: Int,
    var count: Int,
    var data_flag: Long,
    var timems: Long,
    var group_precount: Int,
    var interval_sec: Int,
    var diff_sec: Long
) {
    override fun toString(): String {
        // flag_map=null is fixed text in the output, not a property of this class.
        return "XCDPData(rows=$rows, flag_val=$flag_val, type=$type, count=$count, data_flag=$data_flag, flag_map=null, timems=$timems, group_precount=$group_precount, interval_sec=$interval_sec, diff_sec=$diff_sec)"
    }
}
