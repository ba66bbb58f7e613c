/*
 * Holds a device's latest refresh readings: wifi and 4G strength, light and RGB light status,
 * siren timeout and SIM index, each set and read through plain accessors.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class RefreshInfo implements Serializable {
    /**
     * Every field starts at -1 rather than 0, so a caller can tell a reading that was never set
     * from a real reading of zero.
     */
    private int wifiStrength = -1;
    private int fourGStrength = -1;
    private int lightStatus = -1;
    private int sirenTimeout = -1;
    private int rgbLightStatus = -1;
    private int simIndex = -1;

    public int getFourGStrength() {
        return fourGStrength;
    }

    public int getLightStatus() {
        return lightStatus;
    }

    public int getRgbLightStatus() {
        return rgbLightStatus;
    }

    public int getSimIndex() {
        return simIndex;
    }

    public int getSirenTimeout() {
        return sirenTimeout;
    }

    public int getWifiStrength() {
        return wifiStrength;
    }

    public void setFourGStrength(int fourGStrength) {
        this.fourGStrength = fourGStrength;
    }

    public void setLightStatus(int lightStatus) {
        this.lightStatus = lightStatus;
    }

    public void setRgbLightStatus(int rgbLightStatus) {
        this.rgbLightStatus = rgbLightStatus;
    }

    public void setSimIndex(int simIndex) {
        this.simIndex = simIndex;
    }

    public void setSirenTimeout(int sirenTimeout) {
        this.sirenTimeout = sirenTimeout;
    }

    public void setWifiStrength(int wifiStrength) {
        this.wifiStrength = wifiStrength;
    }
}
