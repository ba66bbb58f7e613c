/*
 * Holds a list of sensors, each Pir having a number and a level, and both classes print readably.
 */
package com.xc.august.ipc.bean

class XCPir(
    val pirs: List<Pir>
) {
    /**
     * The list's toString calls each Pir's toString.
     */
    override fun toString(): String {
        return "XCPir(pirs=$pirs)"
    }

    class Pir(val num: Int, val level: Int) {
        override fun toString(): String {
            return "Pir(num=$num, level=$level)"
        }
    }
}
