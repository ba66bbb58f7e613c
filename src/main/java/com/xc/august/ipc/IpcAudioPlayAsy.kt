/*
 * This function object delegates to an identity lambda, so it returns the given XCAudioInfo
 * unchanged.
 */
package com.xc.august.ipc

import com.xc.august.ipc.bean.XCAudioInfo

internal object IpcAudioPlayAsy : (XCAudioInfo)->XCAudioInfo by {
    it
}
