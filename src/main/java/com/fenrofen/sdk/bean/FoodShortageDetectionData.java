/*
 * FoodShortageDetectionData is a Serializable bean holding an enable int plus start and stop time
 * strings.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class FoodShortageDetectionData implements Serializable {
    /**
     * The defaults are enable 0 and both times "00:00". The setters accept any string without
     * checking its format.
     */
    private int enable = 0;
    private String start_time = "00:00";
    private String stop_time = "00:00";

    public int getEnable() {
        return this.enable;
    }

    public String getStart_time() {
        return this.start_time;
    }

    public String getStop_time() {
        return this.stop_time;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }
}
