/*
 * Carries the cry-soothing setting as an enable flag and a from/to time window, defaulting to 0
 * with "07:00" to "20:00"; the setters store the strings as given, with no format or range check.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

/**
 * 哭哭安抚设置
 */
public class CrySootheSetting implements Serializable {
    private int enable = 0;
    private String from = "07:00";
    private String to = "20:00";

    public int getEnable() {
        return enable;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
