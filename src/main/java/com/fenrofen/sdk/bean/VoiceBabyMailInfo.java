/*
 * Wraps a list of voice clips in result. Each clip has a url, an id, a name and a boolean tag. The
 * list stays null until setResult is called.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class VoiceBabyMailInfo {

    private List<VoiceMailsDTO> result;

    public List<VoiceMailsDTO> getResult() {
        return result;
    }

    public void setResult(List<VoiceMailsDTO> result) {
        this.result = result;
    }

    public static class VoiceMailsDTO {
        /**
         * Reads the same field that setCanNotDelete writes. Its value is false until that setter
         * runs.
         */
        public boolean getSoothingMusicTag() {
            return soothingMusicTag;
        }

        private String url;
        private String voiceId;
        private boolean soothingMusicTag = false;
        private String voiceName;

        public String getUrl() {
            return url;
        }

        public String getVoiceId() {
            return voiceId;
        }

        public String getVoiceName() {
            return voiceName;
        }

        /**
         * Despite its name, this setter stores into soothingMusicTag, and getSoothingMusicTag
         * reads the value back.
         */
        public void setCanNotDelete(boolean soothingMusicTag) {
            this.soothingMusicTag = soothingMusicTag;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVoiceId(String voiceId) {
            this.voiceId = voiceId;
        }

        public void setVoiceName(String voiceName) {
            this.voiceName = voiceName;
        }
    }
}
