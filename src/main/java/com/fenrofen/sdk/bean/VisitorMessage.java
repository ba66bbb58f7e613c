package com.fenrofen.sdk.bean;

public class VisitorMessage {
    private long createDate;
    private long deviceID;
    private long msgID;
    private String msgType;
    private long voiceDuration;
    private String voiceUrl;
    public void setCreateDate(long createDate) { this.createDate = createDate; }
    public void setDeviceID(long deviceID) { this.deviceID = deviceID; }
    public void setMsgID(long msgID) { this.msgID = msgID; }
    public void setMsgType(String msgType) { this.msgType = msgType; }
    public void setVoiceDuration(long voiceDuration) { this.voiceDuration = voiceDuration; }
    public void setVoiceUrl(String voiceUrl) { this.voiceUrl = voiceUrl; }
}
