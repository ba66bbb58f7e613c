/*
 * Callback taking an XCCustom and returning an XCCustom, or null for none.
 */
package com.xc.august.ipc.bean

interface XCCmdInterface {
    fun cmdCallback(xcCustom: XCCustom): XCCustom?
}
