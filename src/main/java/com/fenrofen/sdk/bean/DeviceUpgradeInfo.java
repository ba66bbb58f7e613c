package com.fenrofen.sdk.bean;

public class DeviceUpgradeInfo {
    private String appProtocolVer;
    private boolean closeRemind;
    private boolean forceUpgrade;
    private String fourGModeUrl;
    private String fourGModeVersion;
    private String newVersion;
    private String upgradeDescription;
    private int upgradeStatus;
    private String upgradeUrl;
    public void setAppProtocolVer(String appProtocolVer) { this.appProtocolVer = appProtocolVer; }
    public void setCloseRemind(boolean closeRemind) { this.closeRemind = closeRemind; }
    public void setForceUpgrade(boolean forceUpgrade) { this.forceUpgrade = forceUpgrade; }
    public void setFourGModeUrl(String fourGModeUrl) { this.fourGModeUrl = fourGModeUrl; }
    public void setFourGModeVersion(String fourGModeVersion) { this.fourGModeVersion = fourGModeVersion; }
    public void setNewVersion(String newVersion) { this.newVersion = newVersion; }
    public void setUpgradeDescription(String upgradeDescription) { this.upgradeDescription = upgradeDescription; }
    public void setUpgradeStatus(int upgradeStatus) { this.upgradeStatus = upgradeStatus; }
    public void setUpgradeUrl(String upgradeUrl) { this.upgradeUrl = upgradeUrl; }
}
