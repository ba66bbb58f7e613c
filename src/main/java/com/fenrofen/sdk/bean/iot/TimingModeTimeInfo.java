package com.fenrofen.sdk.bean.iot;

/** One timing-mode window, "from" and "to" as the device writes them (e.g. "08:00"). */
public class TimingModeTimeInfo {
    private String from;
    private String to;

    public TimingModeTimeInfo() {
    }

    public TimingModeTimeInfo(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
