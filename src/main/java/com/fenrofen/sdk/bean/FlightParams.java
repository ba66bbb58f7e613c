package com.fenrofen.sdk.bean;

public class FlightParams {
    private int brightness;
    private int lightStatus;
    private int linkLightingEnable;
    private int linkSirenEnable;
    private int manualLightingDuration;
    private String multiSchedule;
    private int pirDuration;
    private int pirEnable;
    private int scheduleEnable;
    private String scheduleFrom;
    private String scheduleTo;
    private int sirenDuration;
    public void setBrightness(int brightness) { this.brightness = brightness; }
    public void setLightStatus(int lightStatus) { this.lightStatus = lightStatus; }
    public void setLinkLightingEnable(int linkLightingEnable) { this.linkLightingEnable = linkLightingEnable; }
    public void setLinkSirenEnable(int linkSirenEnable) { this.linkSirenEnable = linkSirenEnable; }
    public void setManualLightingDuration(int manualLightingDuration) { this.manualLightingDuration = manualLightingDuration; }
    public void setMultiSchedule(String multiSchedule) { this.multiSchedule = multiSchedule; }
    public void setPirDuration(int pirDuration) { this.pirDuration = pirDuration; }
    public void setPirEnable(int pirEnable) { this.pirEnable = pirEnable; }
    public void setScheduleEnable(int scheduleEnable) { this.scheduleEnable = scheduleEnable; }
    public void setScheduleFrom(String scheduleFrom) { this.scheduleFrom = scheduleFrom; }
    public void setScheduleTo(String scheduleTo) { this.scheduleTo = scheduleTo; }
    public void setSirenDuration(int sirenDuration) { this.sirenDuration = sirenDuration; }
}
