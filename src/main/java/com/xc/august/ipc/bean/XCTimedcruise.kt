/*
 * Couples a channel, defaulting to 0, with states, mode, interval and a required XCTimeTask
 * schedule.
 */
package com.xc.august.ipc.bean

class XCTimedcruise constructor(var channel:Int=0,var states:Int, var mode:Int, var tt:XCTimeTask,var interval:Int) {

    override fun toString(): String {
        return "XCTimedcruise(channel=$channel, states=$states, mode=$mode, tt=$tt, interval=$interval)"
    }
}
