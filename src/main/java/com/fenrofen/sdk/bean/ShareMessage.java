package com.fenrofen.sdk.bean;

public class ShareMessage {
    private String date;
    private String deviceID;
    private String deviceName;
    private String msgID;
    private String shareName;
    private String state;
    public void setDate(String date) { this.date = date; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setMsgID(String msgID) { this.msgID = msgID; }
    public void setShareName(String shareName) { this.shareName = shareName; }
    public void setState(String state) { this.state = state; }
}
