/*
 * Holds one command envelope: device ids, an array of BaseCmdExec commands, a sequence number, a
 * timestamp and an ans flag; createPpiot builds the common single-command case.
 */
package com.xc.august.ipc.bean

class PpiotCmdExec(
    var t: Int,
    var did: String,
    var sdid: String,
    var cmds: Array<BaseCmdExec>,
    var seq: Int,
    var timestamp: Long,
    var ans: Boolean = false
) {
    override fun toString(): String {
        return "PpiotCmd(t=$t, did='$did', sdid='$sdid', cmds=${cmds.contentToString()}, seq=$seq, timestamp=$timestamp, ans=$ans)"
    }

    companion object {
        fun createPpiot(
            cmdExec: BaseCmdExec,
            did: String,
            sdid: String = "",
            ans: Boolean = false
        ): PpiotCmdExec {
            // t is fixed at 0 and seq at 1, and timestamp is the current epoch milliseconds.
            return PpiotCmdExec(0, did, sdid, arrayOf(cmdExec), 1, System.currentTimeMillis(), ans)
        }
    }
}
