/*
 * Invoking this function object runs releaseEncode on the shared Coding.INSTANCE and returns Unit.
 */
package com.xc.august.ipc

import com.xc.august.ipc.util.Coding

import kotlin.Unit

internal object IpcTalkbackPauseAsy : (Unit)->Unit by {
    Coding.INSTANCE.releaseEncode()
}
