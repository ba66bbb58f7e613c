package com.fenrofen.sdk.bean;

public class FenrofenSharedDevice {
    private long deviceID;
    private String deviceName;
    private String deviceUUID;
    private boolean shared;
    private String snNum;
    public void setDeviceID(long deviceID) { this.deviceID = deviceID; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setDeviceUUID(String deviceUUID) { this.deviceUUID = deviceUUID; }
    public void setShared(boolean shared) { this.shared = shared; }
    public void setSnNum(String snNum) { this.snNum = snNum; }
}
