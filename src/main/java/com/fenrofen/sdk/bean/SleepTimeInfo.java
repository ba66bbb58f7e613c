package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class SleepTimeInfo {
    private boolean enable;
    private String endTime;
    private ArrayList<Integer> repeat;
    private String startTime;
    public void setEnable(boolean enable) { this.enable = enable; }
    public void setEndTime(String endTime) { this.endTime = endTime; }
    public void setRepeat(ArrayList<Integer> repeat) { this.repeat = repeat; }
    public void setStartTime(String startTime) { this.startTime = startTime; }
}
