/*
 * Read-only response holding a code, a total size and a file hash string.
 */
package com.xc.august.ipc.bean

class FileStartResp(
    val code: Int,
    val total_size: Long,
    val file_hash: String
)
