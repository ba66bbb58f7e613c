package com.fenrofen.sdk.bean;

public class VoiceBellParams {
    private int enterMessageTime;
    private int maxMessageTime;
    private int sleetDelay;
    public void setEnterMessageTime(int enterMessageTime) { this.enterMessageTime = enterMessageTime; }
    public void setMaxMessageTime(int maxMessageTime) { this.maxMessageTime = maxMessageTime; }
    public void setSleetDelay(int sleetDelay) { this.sleetDelay = sleetDelay; }
}
