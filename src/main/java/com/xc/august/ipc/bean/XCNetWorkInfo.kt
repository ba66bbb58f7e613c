/*
 * Holds a device's network settings: SSID, qos, IP address, netmask, gateway, two DNS servers and
 * MAC, all nullable except qos.
 */
package com.xc.august.ipc.bean

class XCNetWorkInfo(
    var ssid: String?,
    var qos: Int,
    var ipaddr: String?,
    var netmask: String?,
    var gateway: String?,
    var dns1: String?,
    var dns2: String?,
    var mac: String?
) {
    override fun toString(): String {
        // Any null field prints as the text null.
        return "XCNetWorkInfo(ssid=$ssid, qos=$qos, ipaddr=$ipaddr, netmask=$netmask, gateway=$gateway, dns1=$dns1, dns2=$dns2, mac=$mac)"
    }
}
