/*
 * Carries a function code with two integer parameters, printed together by toString.
 */
package com.xc.august.ipc.bean

class XCPtzInfo constructor(var func_code:Int,var para1:Int,var para2:Int) {

    override fun toString(): String {
        return "XCPtzInfo(func_code=$func_code, para1=$para1, para2=$para2)"
    }
}
