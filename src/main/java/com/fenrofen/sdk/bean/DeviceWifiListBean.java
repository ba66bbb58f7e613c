/*
 * Carries one Wi-Fi scan entry. The constructors take the parameters ssid, signalLevel,
 * securityType and macAddress and store them in the fields s, q, a and m; b is set only through
 * setB.
 */
package com.fenrofen.sdk.bean;

public class DeviceWifiListBean {
    private String s;
    private String b;
    private String m;
    private int q;

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    private int a;

    /**
     * Leaves m and b null, because only the four-argument constructor fills m.
     */
    public DeviceWifiListBean(String ssid, int signalLevel, int securityType) {
        this.s = ssid;
        this.q = signalLevel;
        this.a = securityType;

    }
    /**
     * Same as the three-argument form, plus the MAC address stored in m.
     */
    public DeviceWifiListBean(String ssid, int signalLevel, int securityType,String macAddress) {
        this.s = ssid;
        this.q = signalLevel;
        this.a = securityType;
        this.m = macAddress;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public int getQ() {
        return q;
    }

    public void setQ(int q) {
        this.q = q;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }


}
