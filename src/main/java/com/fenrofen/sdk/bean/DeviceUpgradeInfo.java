/*
 * Describes an available device firmware upgrade as a serializable bean. It holds version and URL
 * strings for the main firmware and the 4G module, plus a status int, force-upgrade and
 * close-reminder flags, and a cacheTime long. It has no logic beyond field accessors.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class DeviceUpgradeInfo implements Serializable {

    private String newVersion;
    private String appProtocolVer;
    private String upgradeDescription;
    private String upgradeUrl;
    private String fourGModeVersion;
    private String fourGModeUrl;

    /**
     * A raw int that reads 0 until set. This class gives its values no meaning.
     */
    private int upgradeStatus;
    //是否强制升级
    private boolean forceUpgrade;

    //是否关闭升级提示 true - 关闭提示
    private boolean isCloseRemind;

    /**
     * Stored and returned unchanged. No expiry check against it happens in this class.
     */
    private long cacheTime;

    public String getAppProtocolVer() {
        return appProtocolVer;
    }

    public void setAppProtocolVer(String appProtocolVer) {
        this.appProtocolVer = appProtocolVer;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    /**
     * The accessors drop the "is" prefix, so the bean property name is "closeRemind".
     */
    public boolean isCloseRemind() {
        return isCloseRemind;
    }

    public void setCloseRemind(boolean closeRemind) {
        isCloseRemind = closeRemind;
    }

    public String getFourGModeUrl() {
        return fourGModeUrl;
    }

    public void setFourGModeUrl(String fourGModeUrl) {
        this.fourGModeUrl = fourGModeUrl;
    }

    public String getFourGModeVersion() {
        return fourGModeVersion;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setFourGModeVersion(String fourGModeVersion) {
        this.fourGModeVersion = fourGModeVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public String getUpgradeDescription() {
        return upgradeDescription;
    }

    public void setUpgradeDescription(String upgradeDescription) {
        this.upgradeDescription = upgradeDescription;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }
}
