/*
 * Callback reporting an integer rate for a given did and channel.
 */
package com.xc.august.ipc.bean

interface XCStorageFormatRateInterface{
    fun rateCallback(did: String, channel: Int, rate: Int)
}
