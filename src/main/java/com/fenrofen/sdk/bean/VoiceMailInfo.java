/*
 * Holds one voice clip's url, id and name as a serializable bean whose three fields start null.
 * toString prints each field in single quotes, so a null field prints as 'null' and an empty
 * string prints as ''.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class VoiceMailInfo implements Serializable {
    private String voiceUrl;
    private String voiceId;
    private String voiceName;

    public String getVoiceId() {
        return voiceId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    @Override
    public String toString() {
        return "VoiceMailInfo{" +
                "voiceUrl='" + voiceUrl + '\'' +
                ", voiceId='" + voiceId + '\'' +
                ", voiceName='" + voiceName + '\'' +
                '}';
    }
}
