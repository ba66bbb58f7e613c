/*
 * Adapts one TCP socket to OutsideConn: connect opens it, then readStr and write use its streams
 * and close shuts it; reads come back as lowercase hex text.
 */
package com.xc.august.ipc

import android.util.Log

import java.net.InetSocketAddress
import java.net.Socket

import user.OutsideConn

class GoSocket : OutsideConn {
    private val TAG = "GoSocket"
    private val socket = Socket()

    private val bytes = ByteArray(2048)
    /**
     * Blocks until the socket is connected; any failure is logged and returned as false instead of
     * being thrown.
     */
    fun connect(ip: String, port: Int): Boolean {
        return try {
            socket.connect(
                InetSocketAddress(
                    ip,
                    port
                )
            )
            true
        } catch (e: Throwable) {
            Log.e(TAG, "连接失败 $e")
            false
        }
    }

    override fun close() {
        Log.e(TAG, "close")
        if (!socket.isClosed)
            socket.close()
    }

    /**
     * Masking with 0xff keeps negative bytes to two digits, so the bytes [10, -1] become "0aff".
     */
    fun ByteArray.toHexString(): String = joinToString("") { String.format("%02x", it.toInt() and 0xff) }

    override fun readStr(len: Long): String {
        val bs = ByteArray(len.toInt())
        // Reads until bs is full; if the stream ends first, only the bytes received are returned.
        var off = 0
        while (off < bs.size) {
            val n = socket.getInputStream().read(bs, off, bs.size - off)
            // A negative count means the stream has ended, so only the first off bytes are
            // encoded.
            if (n < 0) return bs.copyOf(off).toHexString()
            off += n
        }
        return bs.toHexString()
    }

    override fun write(data: ByteArray): Long {
        // Locking on this instance keeps concurrent callers from interleaving their bytes on the
        // stream.
        return synchronized(this) {
            socket.getOutputStream().write(data)
            data.size.toLong()
        }
    }
}
