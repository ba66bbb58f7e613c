package com.xc.august.ipc.util

/**
 * Thumbnail list mode passed to FTConn.fileThumList as its number.
 */
enum class ThumMode constructor(var type: Int) {
    SINGLE(1),
    ALL(0)
}
