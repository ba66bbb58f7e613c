/*
 * Holds a storage status code with total and used sizes as longs.
 */
package com.xc.august.ipc.bean

class XCStorageInfo constructor(var status:Int,var total_size:Long,var use_size:Long) {

    override fun toString(): String {
        return "XCStorageInfo(status=$status, total_size=$total_size, use_size=$use_size)"
    }
}
