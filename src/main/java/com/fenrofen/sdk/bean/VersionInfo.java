package com.fenrofen.sdk.bean;

public class VersionInfo {
    private int upgradeFlag;
    private String versionContent;
    private int versionID;
    private String versionName;
    private String versionUrl;
    public void setUpgradeFlag(int upgradeFlag) { this.upgradeFlag = upgradeFlag; }
    public void setVersionContent(String versionContent) { this.versionContent = versionContent; }
    public void setVersionID(int versionID) { this.versionID = versionID; }
    public void setVersionName(String versionName) { this.versionName = versionName; }
    public void setVersionUrl(String versionUrl) { this.versionUrl = versionUrl; }
}
