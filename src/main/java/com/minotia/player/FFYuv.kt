/*
 * Receives one decoded frame as separate Y, U and V planes with its size.
 */
package com.minotia.player

interface FFYuv {
    fun callback(y: ByteArray, u: ByteArray, v: ByteArray, width: Int, height: Int)
}
