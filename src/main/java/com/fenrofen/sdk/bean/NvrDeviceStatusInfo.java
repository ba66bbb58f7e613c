package com.fenrofen.sdk.bean;

public class NvrDeviceStatusInfo {
    private String deviceID;
    private String deviceIcon;
    private String deviceIconGray;
    private String deviceName;
    private int nvrStatus;
    private String snNum;
    private String userAccount;
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public void setDeviceIcon(String deviceIcon) { this.deviceIcon = deviceIcon; }
    public void setDeviceIconGray(String deviceIconGray) { this.deviceIconGray = deviceIconGray; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setNvrStatus(int nvrStatus) { this.nvrStatus = nvrStatus; }
    public void setSnNum(String snNum) { this.snNum = snNum; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
}
