package com.fenrofen.sdk.bean.iot;

public class TimingModeTimeInfo {
    private String from;
    private String to;
    public TimingModeTimeInfo() {}
    public TimingModeTimeInfo(String str, String str1) {}
    public void setFrom(String from) { this.from = from; }
    public void setTo(String to) { this.to = to; }
}
