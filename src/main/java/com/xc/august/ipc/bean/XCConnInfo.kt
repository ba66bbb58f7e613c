/*
 * Immutable snapshot of connection speed, timing and type figures taken from user.ConnInfo.
 */
package com.xc.august.ipc.bean

import user.ConnInfo

class XCConnInfo(
    val downSpeed: Long,
    val upSpeed: Long,
    val connTimems: Long,
    val rtt: Long,
    val connType: String
) {
    companion object {
        /**
         * A null ConnInfo yields zero for all four numbers and an empty connType, so callers
         * always get a non-null XCConnInfo back.
         */
        fun copy(connInfo: ConnInfo?): XCConnInfo {
            return if (connInfo == null) {
                XCConnInfo(0, 0, 0, 0, "")
            } else {
                XCConnInfo(
                    connInfo.downSpeed,
                    connInfo.upSpeed,
                    connInfo.connTimems,
                    connInfo.rtt,
                    connInfo.connType
                )
            }
        }
    }
}
