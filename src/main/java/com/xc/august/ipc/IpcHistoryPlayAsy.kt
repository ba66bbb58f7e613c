/*
 * This function object delegates to an identity lambda, so it returns the given XCAudioInfo
 * unchanged.
 */
package com.xc.august.ipc

import com.xc.august.ipc.bean.XCAudioInfo

internal object IpcHistoryPlayAsy : (XCAudioInfo)->XCAudioInfo by {
    it
}
