/*
 * Holds a parse_type plus optional long, string, bytes and long-list values.
 */
package com.xc.august.ipc.bean

class XCValueinfo constructor(var parse_type:Int, var val_u64:Long?, var val_str:String?, var val_byte:ByteArray?, var val_u64s:MutableList<Long>?)
