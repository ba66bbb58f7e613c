package com.fenrofen.sdk.bean;

import java.util.Date;

public class SystemMessage {
    private Date createDate;
    private long deviceID;
    private String deviceName;
    private String deviceUUID;
    private String imageUrl;
    private String isRead;
    private long msgID;
    private int msgTypeID;
    private String nickName;
    private Date updateDate;
    private String userAccount;
    private long userID;
    private long userIDS;
    public void setCreateDate(Date createDate) { this.createDate = createDate; }
    public void setDeviceID(long deviceID) { this.deviceID = deviceID; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setDeviceUUID(String deviceUUID) { this.deviceUUID = deviceUUID; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setIsRead(String isRead) { this.isRead = isRead; }
    public void setMsgID(long msgID) { this.msgID = msgID; }
    public void setMsgTypeID(int msgTypeID) { this.msgTypeID = msgTypeID; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public void setUpdateDate(Date updateDate) { this.updateDate = updateDate; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setUserID(long userID) { this.userID = userID; }
    public void setUserIDS(long userIDS) { this.userIDS = userIDS; }
}
