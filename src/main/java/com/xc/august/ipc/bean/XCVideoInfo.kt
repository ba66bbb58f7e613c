/*
 * Video parameters: code, format, fps, qos and a read-only render value.
 */
package com.xc.august.ipc.bean

class XCVideoInfo constructor(var code:Int, var format:Int, var fps:Int,var qos:Int, val render:Int) {
}
