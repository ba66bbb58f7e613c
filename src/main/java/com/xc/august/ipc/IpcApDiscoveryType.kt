/*
 * Gson TypeToken that keeps the List<XCDevice> element type at runtime, with the same target type
 * as IpcApDiscoveryAsyType.
 */
package com.xc.august.ipc

import com.google.gson.reflect.TypeToken
import com.xc.august.ipc.bean.XCDevice

internal class IpcApDiscoveryType : TypeToken<List<XCDevice>>() {

}
