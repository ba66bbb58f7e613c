package com.fenrofen.sdk.bean;

public class NVRInfo {
    private int addStatus;
    private String awsThingName;
    private int bindingType;
    private int devTypeID;
    private String deviceID;
    private String deviceName;
    private String deviceUUID;
    private String hostKey;
    private int nvrFlag;
    private String nvrTypeName;
    private String nvrTypeNameGray;
    private String nvrVersionID;
    private String snNum;
    private String tp;
    private boolean updateVersion;
    private String userAccount;
    private int userID;
    public String getDeviceUUID() { return deviceUUID; }
    public String getHostKey() { return hostKey; }
    public String getSnNum() { return snNum; }
    public String getTp() { return tp; }
    public void setAddStatus(int addStatus) { this.addStatus = addStatus; }
    public void setAwsThingName(String awsThingName) { this.awsThingName = awsThingName; }
    public void setBindingType(int bindingType) { this.bindingType = bindingType; }
    public void setDevTypeID(int devTypeID) { this.devTypeID = devTypeID; }
    public void setDeviceID(String deviceID) { this.deviceID = deviceID; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setDeviceUUID(String deviceUUID) { this.deviceUUID = deviceUUID; }
    public void setHostKey(String hostKey) { this.hostKey = hostKey; }
    public void setNvrFlag(int nvrFlag) { this.nvrFlag = nvrFlag; }
    public void setNvrTypeName(String nvrTypeName) { this.nvrTypeName = nvrTypeName; }
    public void setNvrTypeNameGray(String nvrTypeNameGray) { this.nvrTypeNameGray = nvrTypeNameGray; }
    public void setNvrVersionID(String nvrVersionID) { this.nvrVersionID = nvrVersionID; }
    public void setSnNum(String snNum) { this.snNum = snNum; }
    public void setTp(String tp) { this.tp = tp; }
    public void setUpdateVersion(boolean updateVersion) { this.updateVersion = updateVersion; }
    public void setUserAccount(String userAccount) { this.userAccount = userAccount; }
    public void setUserID(int userID) { this.userID = userID; }
}
