package com.fenrofen.sdk.bean;

public class ChimeInfo {
    private int addStatus;
    private int bindingType;
    private int devTypeID;
    private String deviceID;
    private String deviceIcon;
    private String deviceIconGray;
    private String deviceName;
    private String deviceP2P;
    private String deviceUUID;
    private String deviceVersionID;
    private int factory;
    private String firmID;
    private String hostKey;
    private String hostKey1;
    private String initstring;
    private String mac;
    private int md;
    private String p2pInitApp;
    private int protocolVersion;
    private String region;
    private String snNum;
    private boolean state;
    private String timeZone;
    private String timeZone2;
    private String tp;
    private String updatePersion;
    private boolean updateVersion;
    private String userAccount;
    private long userID;
    private String wifiName;
    private String wifiPwd;
    public void setAddStatus(int addStatus) { this.addStatus = addStatus; }
    public void setBindingType(int bindingType) { this.bindingType = bindingType; }
    public void setDevTypeID(int devTypeID) { this.devTypeID = devTypeID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public void setDeviceIcon(String deviceIcon) { this.deviceIcon = deviceIcon; }
    public void setDeviceIconGray(String deviceIconGray) { this.deviceIconGray = deviceIconGray; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setDeviceP2P(String deviceP2P) { this.deviceP2P = deviceP2P; }
    public void setDeviceUUID(String deviceUUID) { this.deviceUUID = deviceUUID; }
    public void setDeviceVersionID(String deviceVersionID) { this.deviceVersionID = deviceVersionID; }
    public void setFactory(int factory) { this.factory = factory; }
    public void setFirmID(String firmID) { this.firmID = firmID; }
    public void setHostKey(String hostKey) { this.hostKey = hostKey; }
    public void setHostKey1(String hostKey1) { this.hostKey1 = hostKey1; }
    public void setInitstring(String initstring) { this.initstring = initstring; }
    public void setMac(String mac) { this.mac = mac; }
    public void setMd(int md) { this.md = md; }
    public void setP2pInitApp(String p2pInitApp) { this.p2pInitApp = p2pInitApp; }
    public void setProtocolVersion(int protocolVersion) { this.protocolVersion = protocolVersion; }
    public void setRegion(String region) { this.region = region; }
    public void setSnNum(String snNum) { this.snNum = snNum; }
    public void setState(boolean state) { this.state = state; }
    public void setTimeZone(String timeZone) { this.timeZone = timeZone; }
    public void setTimeZone2(String timeZone2) { this.timeZone2 = timeZone2; }
    public void setTp(String tp) { this.tp = tp; }
    public void setUpdatePersion(String updatePersion) { this.updatePersion = updatePersion; }
    public void setUpdateVersion(boolean updateVersion) { this.updateVersion = updateVersion; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setUserID(long userID) { this.userID = userID; }
    public void setWifiName(String wifiName) { this.wifiName = wifiName; }
    public void setWifiPwd(String wifiPwd) { this.wifiPwd = wifiPwd; }
}
