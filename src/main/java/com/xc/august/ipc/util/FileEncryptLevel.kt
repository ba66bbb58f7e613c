package com.xc.august.ipc.util

/**
 * File encryption class passed to FTConn.setFileEncryptClass as its number.
 */
enum class FileEncryptLevel constructor(var type: Int) {
    NONE(0),
    HEADER(1),
    FULL(2)
}
