/*
 * Wraps a list of voice clips in voiceMails, where each clip carries an id, a name, two separate
 * url strings and a deletion marker. No accessor links signedUrl and url; each returns only what
 * its own setter stored. The list stays null until setVoiceMails is called.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class VoicePetMailInfo {

    private List<VoiceMailsDTO> voiceMails;

    public List<VoiceMailsDTO> getVoiceMails() {
        return voiceMails;
    }

    public void setVoiceMails(List<VoiceMailsDTO> voiceMails) {
        this.voiceMails = voiceMails;
    }

    public static class VoiceMailsDTO {

        private String id;
        private String signedUrl;
        private String name;
        private String url;
        /**
         * Held as a string rather than a boolean and preset to "0", so a clip whose marker was
         * never set returns "0", not null.
         */
        private String canNotDelete = "0";

        public String getCanNotDelete() {
            return canNotDelete;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSignedUrl() {
            return signedUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setCanNotDelete(String canNotDelete) {
            this.canNotDelete = canNotDelete;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSignedUrl(String signedUrl) {
            this.signedUrl = signedUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
