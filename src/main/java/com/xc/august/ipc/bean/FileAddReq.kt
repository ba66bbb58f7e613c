/*
 * Mutable request describing one file to add to a directory, with its body bytes held inline.
 */
package com.xc.august.ipc.bean

class FileAddReq(
    var dir_path: String,
    var file_id: Long,
    var file_name: String,
    var file_suffix: String,
    var create_timesec: Long,
    var total_size: Int,
    var file_body: ByteArray
) {
    /**
     * file_body prints element by element through contentToString, so large bodies produce long
     * strings.
     */
    override fun toString(): String {
        return "FileAddReq(dir_path='$dir_path', file_id=$file_id, file_name='$file_name', file_suffix='$file_suffix', create_timesec=$create_timesec, total_size=$total_size, file_body=${file_body.contentToString()})"
    }
}
