/*
 * Maps a Gson payload holding an on/off flag, a list of boxed device ids and a list of keyword
 * entries. Each entry is a KeywordsDTO holding two strings under the JSON keys k and t.
 */
package com.fenrofen.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AiSearchStatusBean {

    @SerializedName("deviceIds")
    private List<Long> deviceIds;
    /**
     * A missing key leaves this false, so an absent flag reads the same as a disabled one.
     */
    @SerializedName("enable")
    private boolean enable;
    @SerializedName("keywords")
    private List<KeywordsDTO> keywords;

    public List<Long> getDeviceIds() {
        return deviceIds;
    }

    public List<KeywordsDTO> getKeywords() {
        return keywords;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setDeviceIds(List<Long> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setKeywords(List<KeywordsDTO> keywords) {
        this.keywords = keywords;
    }

    /**
     * Declared static, so an entry can exist without an enclosing AiSearchStatusBean; both strings
     * stay null when their keys are absent.
     */
    public static class KeywordsDTO {

        @SerializedName("k")
        private String k;
        @SerializedName("t")
        private String t;

        public String getK() {
            return k;
        }

        public String getT() {
            return t;
        }

        public void setK(String k) {
            this.k = k;
        }

        public void setT(String t) {
            this.t = t;
        }
    }
}
