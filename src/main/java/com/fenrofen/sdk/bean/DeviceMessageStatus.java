package com.fenrofen.sdk.bean;

public class DeviceMessageStatus {
    private int delMsgFlag;
    private Long deviceID;
    private String deviceIcon;
    private String deviceName;
    private String deviceUUID;
    private int evt;
    private boolean hasMessage;
    private String hasMessageFlag;
    private String snNum;
    private String userAccount;
    public void setDelMsgFlag(int delMsgFlag) { this.delMsgFlag = delMsgFlag; }
    public void setDeviceID(Long deviceID) { this.deviceID = deviceID; }
    public void setDeviceIcon(String deviceIcon) { this.deviceIcon = deviceIcon; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setDeviceUUID(String deviceUUID) { this.deviceUUID = deviceUUID; }
    public void setEvt(int evt) { this.evt = evt; }
    public void setHasMessage(boolean hasMessage) { this.hasMessage = hasMessage; }
    public void setHasMessageFlag(String hasMessageFlag) { this.hasMessageFlag = hasMessageFlag; }
    public void setSnNum(String snNum) { this.snNum = snNum; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
}
