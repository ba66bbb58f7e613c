/*
 * Immutable Wi-Fi network entry. Equality and hashing use only ssid and security, so two entries
 * for one network with different rssi or extra values count as equal. In a HashSet only the first
 * one added is kept.
 */
package com.fenrofen.sdk.ble;

import java.util.Objects;

public class DeviceWifi {
    private final int security;
    private final String ssid;
    private final int rssi;
    private final String extra; // m

    public DeviceWifi(String ssid, int security, int rssi, String extra) {
        this.ssid = ssid;
        this.security = security;
        this.rssi = rssi;
        this.extra = extra;
    }

    public String getSsid() {
        return ssid;
    }

    public int getSecurity() {
        return security;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * Returns the extra field, which toString labels "m".
     */
    public String getM() {
        return extra;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceWifi that = (DeviceWifi) o;
        return security == that.security && Objects.equals(ssid, that.ssid);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ssid, security);
    }

    @Override
    public String toString() {
        return "DeviceWifi{" +
            "ssid='" + ssid + '\'' +
            ", security=" + security +
            ", rssi=" + rssi +
            ", m =" + extra +
            '}';
    }
}
