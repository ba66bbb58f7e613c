/*
 * Serializable pair of start_sec and end_sec integers, one time range within an XCTimeTask.
 */
package com.xc.august.ipc.bean

import java.io.Serializable

class XCTimeInfo constructor(var start_sec:Int, var end_sec:Int): Serializable {

    override fun toString(): String {
        return "XCTimeInfo(start_sec=$start_sec, end_sec=$end_sec)"
    }
}
