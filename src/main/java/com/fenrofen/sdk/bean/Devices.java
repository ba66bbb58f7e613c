/*
 * Devices is a mutable bean that describes one device model. It holds the model's identity
 * (deviceUrl, deviceName, model, fullModel), its protocol strings, string references for the
 * images and icon, capability flags, config mode, reset-light settings, gateway type and a list of
 * Route entries. Each getter returns the stored field as it is, and each setter assigns the value
 * with no checks or conversion. The only logic is the supportAp default and a hand-built toString,
 * so an instance reads exactly as it was last filled.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class Devices {
    private String deviceUrl;
    /**
     * deviceType is an int, while kindDeviceType below is a String; the two are set independently
     * and nothing here keeps them consistent.
     */
    private int deviceType;
    private String deviceName;
    private String protocol;
    private String appProtocolVersion;
    private String wakeUpImage;
    private String scanQrcodeImage;
    private String kindDeviceRelease;
    /**
     * supportAp is the only field with an initializer, so a freshly constructed Devices reports AP
     * support as true until setSupportAp(false) is called; every other boolean starts false, the
     * ints start at 0 and the references start at null.
     */
    private boolean supportAp = true;
    private boolean support5G;
    private boolean supportBluetooth;
    private String ledFlashQuickImage;
    private String ledFlashSlowImage;
    private String powerOnImage;
    private String resetImage;
    private String kindDeviceType;
    private String resetApImage;
    private String kindDeviceIcon;
    private String blueFlashImage;
    private String placeholderImage;
    private String configMode;
    private String configModeName;
    private String model;
    private String fullModel;
    /**
     * Fields named with an "is" prefix get the accessor names isPowerPlug/setPowerPlug and
     * isIgnoreSIM/setIgnoreSIM, and their setters assign directly because the parameter name
     * differs from the field.
     */
    private boolean isPowerPlug;
    private boolean isIgnoreSIM;
    /**
     * route keeps whichever List reference setRoute receives, and getRoute hands back that same
     * reference, so a change made through either side shows in both.
     */
    private List<Route> route;
    /**
     * The reset status light frequency and colour are plain ints with no range check, and they
     * read 0 when never set.
     */
    private int resetStatusLightFrequency ;
    private int resetStatusLightColor ;

    private String gateWayType;

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public void setDeviceUrl(String deviceUrl) {
        this.deviceUrl = deviceUrl;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getAppProtocolVersion() {
        return appProtocolVersion;
    }

    public void setAppProtocolVersion(String appProtocolVersion) {
        this.appProtocolVersion = appProtocolVersion;
    }

    public String getWakeUpImage() {
        return wakeUpImage;
    }

    public void setWakeUpImage(String wakeUpImage) {
        this.wakeUpImage = wakeUpImage;
    }

    public String getScanQrcodeImage() {
        return scanQrcodeImage;
    }

    public void setScanQrcodeImage(String scanQrcodeImage) {
        this.scanQrcodeImage = scanQrcodeImage;
    }

    public String getKindDeviceRelease() {
        return kindDeviceRelease;
    }

    public void setKindDeviceRelease(String kindDeviceRelease) {
        this.kindDeviceRelease = kindDeviceRelease;
    }

    /**
     * The boolean accessors for 5G and AP support use a "get" prefix, unlike isSupportBluetooth,
     * so callers and any name-based binding must use these exact method names.
     */
    public boolean getSupport5G() {
        return support5G;
    }

    public void setSupport5G(boolean support5G) {
        this.support5G = support5G;
    }
    public boolean getSupportAp() {
        return supportAp;
    }

    public void setSupportAp(boolean supportAp) {
        this.supportAp = supportAp;
    }

    public boolean isSupportBluetooth() {
        return supportBluetooth;
    }

    public void setSupportBluetooth(boolean supportBluetooth) {
        this.supportBluetooth = supportBluetooth;
    }

    public String getLedFlashQuickImage() {
        return ledFlashQuickImage;
    }

    public void setLedFlashQuickImage(String ledFlashQuickImage) {
        this.ledFlashQuickImage = ledFlashQuickImage;
    }

    public String getLedFlashSlowImage() {
        return ledFlashSlowImage;
    }

    public void setLedFlashSlowImage(String ledFlashSlowImage) {
        this.ledFlashSlowImage = ledFlashSlowImage;
    }

    public String getPowerOnImage() {
        return powerOnImage;
    }

    public void setPowerOnImage(String powerOnImage) {
        this.powerOnImage = powerOnImage;
    }

    public String getResetImage() {
        return resetImage;
    }

    public void setResetImage(String resetImage) {
        this.resetImage = resetImage;
    }

    public String getKindDeviceType() {
        return kindDeviceType;
    }

    public void setKindDeviceType(String kindDeviceType) {
        this.kindDeviceType = kindDeviceType;
    }

    public String getResetApImage() {
        return resetApImage;
    }

    public void setResetApImage(String resetApImage) {
        this.resetApImage = resetApImage;
    }

    public String getKindDeviceIcon() {
        return kindDeviceIcon;
    }

    public void setKindDeviceIcon(String kindDeviceIcon) {
        this.kindDeviceIcon = kindDeviceIcon;
    }

    public String getBlueFlashImage() {
        return blueFlashImage;
    }

    public void setBlueFlashImage(String blueFlashImage) {
        this.blueFlashImage = blueFlashImage;
    }

    public String getPlaceholderImage() {
        return placeholderImage;
    }

    public void setPlaceholderImage(String placeholderImage) {
        this.placeholderImage = placeholderImage;
    }

    public String getConfigMode() {
        return configMode;
    }

    public void setConfigMode(String configMode) {
        this.configMode = configMode;
    }

    public String getConfigModeName() {
        return configModeName;
    }

    public void setConfigModeName(String configModeName) {
        this.configModeName = configModeName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isPowerPlug() {
        return isPowerPlug;
    }

    public void setPowerPlug(boolean powerPlug) {
        isPowerPlug = powerPlug;
    }

    public String getFullModel() {
        return fullModel;
    }

    public void setFullModel(String fullModel) {
        this.fullModel = fullModel;
    }

    /**
     * A null is returned when setRoute was never called; callers must check for it before
     * iterating.
     */
    public List<Route> getRoute() {
        return route;
    }

    public void setRoute(List<Route> route) {
        this.route = route;
    }

    public int getResetStatusLightFrequency() {
        return resetStatusLightFrequency;
    }

    public void setResetStatusLightFrequency(int resetStatusLightFrequency) {
        this.resetStatusLightFrequency = resetStatusLightFrequency;
    }

    public int getResetStatusLightColor() {
        return resetStatusLightColor;
    }

    public void setResetStatusLightColor(int resetStatusLightColor) {
        this.resetStatusLightColor = resetStatusLightColor;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isIgnoreSIM() {
        return isIgnoreSIM;
    }

    public void setIgnoreSIM(boolean ignoreSIM) {
        isIgnoreSIM = ignoreSIM;
    }

    public String getGateWayType() {
        return gateWayType;
    }

    public void setGateWayType(String gateWayType) {
        this.gateWayType = gateWayType;
    }


    @Override
    public String toString() {
        // The text is built by hand from a fixed set of terms. String values are wrapped in single
        // quotes, so an unset deviceName prints as deviceName='null', and route prints through
        // List.toString or as route=null. deviceType, appProtocolVersion, supportAp,
        // supportBluetooth, isPowerPlug, isIgnoreSIM, the two reset-light ints and gateWayType
        // have no term here, so a field appears in the output only once a term for it is added.
        return "Devices{" +
                "deviceUrl='" + deviceUrl + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", protocol='" + protocol + '\'' +
                ", wakeUpImage='" + wakeUpImage + '\'' +
                ", scanQrcodeImage='" + scanQrcodeImage + '\'' +
                ", kindDeviceRelease='" + kindDeviceRelease + '\'' +
                ", support5G=" + support5G +
                ", ledFlashSlowImage='" + ledFlashSlowImage + '\'' +
                ", powerOnImage='" + powerOnImage + '\'' +
                ", resetImage='" + resetImage + '\'' +
                ", kindDeviceType='" + kindDeviceType + '\'' +
                ", resetApImage='" + resetApImage + '\'' +
                ", kindDeviceIcon='" + kindDeviceIcon + '\'' +
                ", blueFlashImage='" + blueFlashImage + '\'' +
                ", placeholderImage='" + placeholderImage + '\'' +
                ", ledFlashQuickImage='" + ledFlashQuickImage + '\'' +
                ", configMode='" + configMode + '\'' +
                ", configModeName='" + configModeName + '\'' +
                ", model='" + model + '\'' +
                ", fullModel='" + fullModel + '\'' +
                ", route=" + route +
                '}';
    }
}
