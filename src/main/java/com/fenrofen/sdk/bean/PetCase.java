package com.fenrofen.sdk.bean;

public class PetCase {
    private String content;
    private long dateTime;
    private String id;
    private String url;
    public void setContent(String content) { this.content = content; }
    public void setDateTime(long dateTime) { this.dateTime = dateTime; }
    public void setId(String id) { this.id = id; }
    public void setUrl(String url) { this.url = url; }
}
