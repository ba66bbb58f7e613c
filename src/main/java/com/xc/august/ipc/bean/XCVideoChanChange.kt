/*
 * Data class wrapping an optional list of render integers, null by default.
 */
package com.xc.august.ipc.bean

data class XCVideoChanChange constructor(var render:List<Int>? = null) {


    override fun toString(): String {
        return "XCVideoChanChange(render=$render)"
    }
}
