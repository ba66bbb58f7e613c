/*
 * Data class wrapping one PpiotCmdExec under the iot_cmds field.
 */
package com.xc.august.ipc.bean

data class ExecIot(
    val iot_cmds: PpiotCmdExec
)
