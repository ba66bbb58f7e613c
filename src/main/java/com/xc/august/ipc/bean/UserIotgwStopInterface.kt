/*
 * Callback given a uid and an iotgwaddr string; it returns nothing.
 */
package com.xc.august.ipc.bean

interface UserIotgwStopInterface {
    fun stopCallback(uid: String, iotgwaddr: String)
}
