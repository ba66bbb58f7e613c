/*
 * Gson TypeToken that keeps the List<XCWifiList.XCWifi> element type at runtime for parsing Wi-Fi
 * entries.
 */
package com.xc.august.ipc

import com.google.gson.reflect.TypeToken
import com.xc.august.ipc.bean.XCWifiList

internal class IpcApWifiListType : TypeToken<List<XCWifiList.XCWifi>>() {

}
