/*
 * Holds a support value and an optional list of nullable Wi-Fi entries, each with an ssid, qos and
 * encrypt value; toString leaves out encrypt and iot_device.
 */
package com.xc.august.ipc.bean

import java.io.Serializable

class XCWifiList(val support: Int, val wifis: MutableList<XCWifi?>? = null) {
  var iot_device: XCDevice? = null
  class XCWifi(val ssid: String, val qos: Int, val encrypt: String) : Serializable {
    override fun toString(): String {
      return "XCWifi(ssid='$ssid', qos=$qos)"
    }
  }

  override fun toString(): String {
    return "XCWifiList(support=$support, wifis=$wifis)"
  }
}
