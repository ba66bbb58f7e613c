/*
 * Holds one wireless network's name, password, security settings, state and signal figures as a
 * mutable bean with plain accessors and no validation.
 */
package com.fenrofen.sdk.bean;

public class WifiBean {

    private String ssid;
    private String pwd;
    private int security;
    private int wpa;
    private int state;
    /**
     * rssi and level are separate fields, and neither is computed from the other; each returns
     * only what its own setter stored.
     */
    private int rssi;
    private int level;
    /**
     * Stored as a string, unlike the numeric signal fields, so no unit or format is imposed on it.
     */
    private String frequency;

    public WifiBean() {
    }

    /**
     * Sets only ssid; pwd and frequency stay null, and every numeric field stays 0.
     */
    public WifiBean(String wifiName) {
        this.ssid = wifiName;
    }

    public String getFrequency() {
        return frequency;
    }

    public int getLevel() {
        return level;
    }

    public String getPwd() {
        return pwd;
    }

    public int getRssi() {
        return rssi;
    }

    public int getSecurity() {
        return security;
    }

    public String getSsid() {
        return ssid;
    }

    public int getState() {
        return state;
    }

    public int getWpa() {
        return wpa;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setWpa(int wpa) {
        this.wpa = wpa;
    }
}
