/*
 * Holds one share message as six String fields, read and written through plain accessors with no
 * parsing or checks.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class ShareMessage implements Serializable {

    private String deviceID;
    private String msgID;
    /**
     * date is kept as text, so ordering messages by it means parsing it first. String order
     * matches time order only if every value uses the same fixed-width format.
     */
    private String date;
    /**
     * state is free text, so comparisons on it must use equals rather than ==.
     */
    private String state;
    private String deviceName;
    private String shareName;

    public String getDate() {
        return date;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMsgID() {
        return msgID;
    }

    public String getShareName() {
        return shareName;
    }

    public String getState() {
        return state;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public void setState(String state) {
        this.state = state;
    }
}
