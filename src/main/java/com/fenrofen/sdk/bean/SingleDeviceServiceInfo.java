package com.fenrofen.sdk.bean;

public class SingleDeviceServiceInfo {
    private String deviceIcon;
    private long deviceId;
    private String deviceName;
    private long endTime;
    public long getDeviceId() { return deviceId; }
    public void setDeviceIcon(String deviceIcon) { this.deviceIcon = deviceIcon; }
    public void setDeviceId(long deviceId) { this.deviceId = deviceId; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setEndTime(long endTime) { this.endTime = endTime; }
}
