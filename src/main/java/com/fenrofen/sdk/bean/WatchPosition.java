/*
 * Holds vid, presetNo, time and enable as a serializable bean with plain accessors.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class WatchPosition implements Serializable {

    /**
     * vid, presetNo and time start at -1 so an unset value is distinguishable from 0, while enable
     * starts at 0.
     */
    private int vid = -1;
    private int presetNo = -1;
    private int time = -1;
    private int enable;

    public int getEnable() {
        return enable;
    }

    public int getPresetNo() {
        return presetNo;
    }

    public int getTime() {
        return time;
    }

    public int getVid() {
        return vid;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public void setPresetNo(int presetNo) {
        this.presetNo = presetNo;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }
}
