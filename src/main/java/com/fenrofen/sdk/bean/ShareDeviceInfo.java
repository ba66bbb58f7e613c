package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class ShareDeviceInfo {
    private long deviceID;
    private String deviceIcon;
    private String deviceName;
    private ArrayList<String> shareUserList;
    public void setDeviceID(long deviceID) { this.deviceID = deviceID; }
    public void setDeviceIcon(String deviceIcon) { this.deviceIcon = deviceIcon; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setShareUserList(ArrayList<String> shareUserList) { this.shareUserList = shareUserList; }
}
