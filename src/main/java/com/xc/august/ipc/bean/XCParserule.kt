/*
 * Pairs a parse type number with a value length; this class checks neither value.
 */
package com.xc.august.ipc.bean

class XCParserule(
    var parse_type:Int ,
    var val_len:Int,
)
