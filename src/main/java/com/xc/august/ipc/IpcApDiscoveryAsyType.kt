/*
 * Gson TypeToken that keeps the List<XCDevice> element type at runtime for parsing device lists.
 */
package com.xc.august.ipc

import com.google.gson.reflect.TypeToken
import com.xc.august.ipc.bean.XCDevice

internal class IpcApDiscoveryAsyType : TypeToken<List<XCDevice>>() {

}
