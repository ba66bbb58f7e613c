/*
 * Callback given a device id and raw request JSON, returning a PpiotCmdExec.
 */
package com.xc.august.ipc.bean

interface XCCmdConnPpiotSrc {
    fun cmdCallback(did: String, reqJson: String): PpiotCmdExec
}
