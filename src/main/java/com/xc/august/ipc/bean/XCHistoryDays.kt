/*
 * Holds a page count and the days that have history, and prints them readably.
 */
package com.xc.august.ipc.bean

import java.util.Arrays

class XCHistoryDays(
    var total: Int?, //表示页数，可以根据这个表示判断restful 时候需要请求第二页
    var days: IntArray?//天数组
) {
    override fun toString(): String {
        // Arrays.toString prints the day values rather than the array's identity.
        return "XCHistoryDays(total=$total, days=${Arrays.toString(days)})"
    }
}
