package com.fenrofen.sdk.bean;

public class VoiceMailInfo {
    private String voiceId;
    private String voiceName;
    private String voiceUrl;
    public void setVoiceId(String voiceId) { this.voiceId = voiceId; }
    public void setVoiceName(String voiceName) { this.voiceName = voiceName; }
    public void setVoiceUrl(String voiceUrl) { this.voiceUrl = voiceUrl; }
}
