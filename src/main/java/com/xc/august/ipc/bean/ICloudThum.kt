/*
 * Callback contract delivering possibly null thumbnail bytes and a length, plus a flag and four
 * corner coordinates.
 */
package com.xc.august.ipc.bean

interface ICloudThum {
    fun callback(
        body: ByteArray?, len: Int,
        isHaveCoord: Boolean, x_bl: Int,
        y_bl: Int, x_tr: Int, y_tr: Int
    )
}
