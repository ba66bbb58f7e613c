package com.fenrofen.sdk;

public class VideoInfo {
    private String url;
    public VideoInfo(String str, int i) {}
    public static Object getDuration() { return null; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
