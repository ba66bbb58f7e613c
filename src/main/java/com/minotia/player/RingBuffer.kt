/*
 * Buffers incoming bytes and hands them to block in chunks of rate/100*2 bytes, so rate 16000
 * gives 320. The leftover bytes are kept at the front for the next call.
 */
package com.minotia.player

class RingBuffer(val rate:Int) {
    val frame_size =(rate / 100 * 2)
    private val ringBuffer = ByteArray(1024 * 100)
    private var offset = 0

    fun putBuffer(bytes: ByteArray, block: (ByteArray) -> Unit) {
        System.arraycopy(bytes, 0, ringBuffer, offset, bytes.size)
        offset += bytes.size
        // The strict > means exactly one chunk's worth stays buffered until more bytes arrive.
        while (offset > frame_size) {
            val buffer = ByteArray(frame_size)
            System.arraycopy(ringBuffer, 0, buffer, 0, buffer.size)
            block.invoke(buffer)
            offset -= buffer.size
            System.arraycopy(ringBuffer, buffer.size, ringBuffer, 0, offset)
        }
    }
}
