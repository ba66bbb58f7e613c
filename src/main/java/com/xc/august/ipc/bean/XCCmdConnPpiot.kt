/*
 * Callback given a device id and PpiotCmdExec; it must return a PpiotCmdExec.
 */
package com.xc.august.ipc.bean

interface XCCmdConnPpiot {
    fun cmdCallback(did: String, ppiotCmdExec: PpiotCmdExec): PpiotCmdExec
}
