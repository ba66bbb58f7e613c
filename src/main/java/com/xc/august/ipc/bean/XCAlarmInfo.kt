/*
 * Mutable holder for four integer alarm values: motion, sound, smoke and shadow.
 */
package com.xc.august.ipc.bean

class XCAlarmInfo(
    var motion: Int,
    var sound: Int,
    var smoke: Int,
    var shadow: Int
) {
    override fun toString(): String {
        return "XCAlarmInfo(motion=$motion, sound=$sound, smoke=$smoke, shadow=$shadow)"
    }
}
