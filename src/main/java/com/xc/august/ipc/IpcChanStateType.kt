/*
 * Gson TypeToken that carries the XCChanState type for deserializing channel state.
 */
package com.xc.august.ipc

import com.google.gson.reflect.TypeToken
import com.xc.august.ipc.bean.XCChanState

internal class IpcChanStateType : TypeToken<XCChanState>() {
}
