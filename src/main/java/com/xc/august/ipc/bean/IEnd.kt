/*
 * Declares a single callback that takes no arguments and returns nothing.
 */
package com.xc.august.ipc.bean

interface IEnd {
    fun callback()
}
