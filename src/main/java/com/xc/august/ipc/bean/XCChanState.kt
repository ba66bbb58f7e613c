/*
 * Holds a nullable list of channel and state pairs, which stays null until assigned.
 */
package com.xc.august.ipc.bean

class XCChanState {
    var chans: List<ChanState>? = null

    class ChanState(
        val channel: Int,
        val state: Int
    ) {
        override fun toString(): String {
            return "XCChanState(channel=$channel, state=$state)"
        }
    }
}
