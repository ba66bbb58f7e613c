/*
 * Mutable holder pairing a directory path and a file id array with one attribute value.
 */
package com.xc.august.ipc.bean

class AttrSetReq(
    var dir_path: String,
    var file_ids: LongArray,
    var attr: Int
)
