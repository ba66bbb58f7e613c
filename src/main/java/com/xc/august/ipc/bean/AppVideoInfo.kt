/*
 * Immutable value holding a channel, format, answer code and pixel string.
 */
package com.xc.august.ipc.bean

data class AppVideoInfo(
    val channel: Int,
    val avFormat: Int,
    val ansCode: Int,
    val pixels: String
)
