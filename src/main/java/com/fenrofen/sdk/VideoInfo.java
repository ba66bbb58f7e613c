package com.fenrofen.sdk;

/** One cloud video clip: its URL and duration in seconds. */
public class VideoInfo {
    private String url;
    private int duration;

    public VideoInfo(String url, int duration) {
        this.url = url;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }
}
