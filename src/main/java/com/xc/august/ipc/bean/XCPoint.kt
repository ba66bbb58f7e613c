/*
 * Holds a rectangle as leftup and rightdown corner coordinates; it does not check how the two
 * corners lie.
 */
package com.xc.august.ipc.bean

class XCPoint(
    var leftup_x: Int,
    var leftup_y: Int,
    var rightdown_x: Int,
    var rightdown_y: Int
) {
    override fun toString(): String {
        return "XCPoint(leftup_x=$leftup_x, leftup_y=$leftup_y, rightdown_x=$rightdown_x, rightdown_y=$rightdown_y)"
    }
}
