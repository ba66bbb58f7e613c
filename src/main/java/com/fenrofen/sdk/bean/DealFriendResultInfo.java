package com.fenrofen.sdk.bean;

public class DealFriendResultInfo {
    private String description;
    private long deviceID;
    private long leastTime;
    private long msgID;
    public void setDescription(String description) { this.description = description; }
    public void setDeviceID(long deviceID) { this.deviceID = deviceID; }
    public void setLeastTime(long leastTime) { this.leastTime = leastTime; }
    public void setMsgID(long msgID) { this.msgID = msgID; }
}
