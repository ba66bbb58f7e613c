/*
 * Device settings holder where every field is nullable, so a setting that is not supplied stays
 * null; WifiBean nests the Wi-Fi part.
 */
package com.xc.august.ipc.bean

class XCConfigInfo(
    var wifi: WifiBean?,
    var flip: Int?,
    var led_mode: Int?,
    var ircut_mode: Int?,
    var power_freq: Int?,
    var volume: Int?,
    var duration: Int?,
    var secret_mode: Int?
) {
    /**
     * The output lists every field except secret_mode.
     */
    override fun toString(): String {
        return "XCConfigInfo(wifi=$wifi, flip=$flip, led_mode=$led_mode, ircut_mode=$ircut_mode, power_freq=$power_freq, volume=$volume, duration=$duration)"
    }

    class WifiBean(
        var qos: Int?,
        var ssid: String?,
        var support: Int?
    ) {
        /**
         * Only qos is printed; ssid and support are left out.
         */
        override fun toString(): String {
            return "WifiBean(qos=$qos)"
        }
    }
}
