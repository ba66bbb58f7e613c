/*
 * Callback that receives one frame's yuv bytes with its width and height.
 */
package com.minotia.player

interface Iyuv {
    fun callback(yuv: ByteArray, width: Int, height: Int)
}
