/*
 * Callback that receives audio bytes, one array per pcmCallback call.
 */
package com.minotia.player

interface PcmCallInterface {
    fun pcmCallback(pcm: ByteArray)
}
