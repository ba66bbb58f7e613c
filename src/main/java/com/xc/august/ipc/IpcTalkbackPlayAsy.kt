/*
 * This function object sets up the Coding encoder when the audio info is complete, then returns
 * that same info unchanged.
 */
package com.xc.august.ipc

import com.xc.august.ipc.bean.XCAudioInfo
import com.xc.august.ipc.util.Coding

internal object IpcTalkbackPlayAsy : (XCAudioInfo)->XCAudioInfo by {
    /**
     * A zero in track, rate or bit skips setup, so rate 8000 with track 0 never reaches the
     * encoder; codec is not checked.
     */
    if (it.track != 0 && it.rate != 0 && it.bit != 0) {
        Coding.INSTANCE.initEncodeHandle(it.rate, it.track, it.bit, it.codec)
    }
    it
}
