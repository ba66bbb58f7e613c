/*
 * Stateless helpers that wrap Android Base64 with default flags and produce a lowercase hex MD5 of
 * a string.
 */
package com.xc.august.ipc.bean

import android.util.Base64

import java.security.MessageDigest

object Encrypt {
    private val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
    fun base64Encode(b: ByteArray): String {
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    fun base64Decode(b: String): ByteArray {
        return Base64.decode(b, Base64.DEFAULT)
    }

    fun getStringMD5(data: String): String {
        return try {
            val instance = MessageDigest.getInstance("MD5")
            // Each char keeps only its low 8 bits, so text beyond Latin-1 is not hashed as its
            // UTF-8 bytes would be.
            val bytes = ByteArray(data.toCharArray().size)
            for (i in data.toCharArray().indices) {
                bytes[i] = data.toCharArray()[i].code.toByte()
            }
            val digest = instance.digest(bytes)
            val stringBuffer = StringBuffer()
            for (b in digest) {
                val i = b.toInt() and 0xff
                // Pads single-digit bytes so each byte gives two characters (0x0a becomes "0a"),
                // keeping the result at 32 characters.
                if (i < 16) {
                    stringBuffer.append("0")
                }
                stringBuffer.append(i.toString(16))
            }
            stringBuffer.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
}
