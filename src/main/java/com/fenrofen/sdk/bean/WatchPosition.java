package com.fenrofen.sdk.bean;

public class WatchPosition {
    private int enable;
    private int presetNo;
    private int time;
    private int vid;
    public CharSequence getEnable() { return null; }
    public int getPresetNo() { return presetNo; }
    public int getTime() { return time; }
    public int getVid() { return vid; }
    public void setEnable(int enable) { this.enable = enable; }
    public void setPresetNo(int presetNo) { this.presetNo = presetNo; }
    public void setTime(int time) { this.time = time; }
    public void setVid(int vid) { this.vid = vid; }
}
