/*
 * Holds display data for one kind of device: twelve String properties, mostly image entries plus
 * icon, release and type, and one boolean for 5G support. Besides plain accessors, getAddImage
 * gathers nine of the image fields into a new list in a fixed order, leaving icon, release, type
 * and the 5G flag out.
 */
package com.fenrofen.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class KindDevice{
    private String blueFlashImage;
    private String kindDeviceIcon;
    private String kindDeviceRelease;
    private String kindDeviceType;
    private String ledFlashQuickImage;
    private String ledFlashSlowImage;
    private String placeholderImage;
    private String powerOnImage;
    private String resetApImage;
    private String resetImage;
    private String scanQrcodeImage;
    /**
     * A primitive boolean, so it reads false until set; its getter is named getSupport5G rather
     * than isSupport5G.
     */
    private boolean support5G;
    private String wakeUpImage;

    /**
     * Builds a new ArrayList on each call, so the caller may change it without affecting the
     * fields or later results.
     */
    public List<String> getAddImage() {
        List<String> images = new ArrayList<>();
        // Adds fields in a fixed order with no null check, so the list always has nine entries:
        // powerOn, reset, scanQrcode, resetAp, wakeUp, placeholder, ledFlashQuick, ledFlashSlow,
        // blueFlash; an unset field appears as null at its index, for example index 3 when
        // resetApImage was never set.
        images.add(powerOnImage);
        images.add(resetImage);
        images.add(scanQrcodeImage);

        images.add(resetApImage);
        images.add(wakeUpImage);
        images.add(placeholderImage);

        images.add(ledFlashQuickImage);
        images.add(ledFlashSlowImage);
        images.add(blueFlashImage);


        return images;
    }

    /**
     * Plain getters return each field as stored; unset Strings read null.
     */
    public String getBlueFlashImage() {
        return blueFlashImage;
    }

    public String getKindDeviceIcon() {
        return kindDeviceIcon;
    }

    public String getKindDeviceRelease() {
        return kindDeviceRelease;
    }

    public String getKindDeviceType() {
        return kindDeviceType;
    }

    public String getLedFlashQuickImage() {
        return ledFlashQuickImage;
    }

    public String getLedFlashSlowImage() {
        return ledFlashSlowImage;
    }

    public String getPlaceholderImage() {
        return placeholderImage;
    }

    public String getPowerOnImage() {
        return powerOnImage;
    }

    public String getResetApImage() {
        return resetApImage;
    }

    public String getResetImage() {
        return resetImage;
    }

    public String getScanQrcodeImage() {
        return scanQrcodeImage;
    }

    public boolean getSupport5G() {
        return support5G;
    }

    public String getWakeUpImage() {
        return wakeUpImage;
    }

    public void setBlueFlashImage(String blueFlashImage) {
        this.blueFlashImage = blueFlashImage;
    }

    public void setKindDeviceIcon(String kindDeviceIcon) {
        this.kindDeviceIcon = kindDeviceIcon;
    }

    public void setKindDeviceRelease(String kindDeviceRelease) {
        this.kindDeviceRelease = kindDeviceRelease;
    }

    public void setKindDeviceType(String kindDeviceType) {
        this.kindDeviceType = kindDeviceType;
    }

    public void setLedFlashQuickImage(String ledFlashQuickImage) {
        this.ledFlashQuickImage = ledFlashQuickImage;
    }

    public void setLedFlashSlowImage(String ledFlashSlowImage) {
        this.ledFlashSlowImage = ledFlashSlowImage;
    }

    public void setPlaceholderImage(String placeholderImage) {
        this.placeholderImage = placeholderImage;
    }

    public void setPowerOnImage(String powerOnImage) {
        this.powerOnImage = powerOnImage;
    }

    public void setResetApImage(String resetApImage) {
        this.resetApImage = resetApImage;
    }

    public void setResetImage(String resetImage) {
        this.resetImage = resetImage;
    }

    public void setScanQrcodeImage(String scanQrcodeImage) {
        this.scanQrcodeImage = scanQrcodeImage;
    }

    public void setSupport5G(boolean support5G) {
        this.support5G = support5G;
    }

    public void setWakeUpImage(String wakeUpImage) {
        this.wakeUpImage = wakeUpImage;
    }
}
