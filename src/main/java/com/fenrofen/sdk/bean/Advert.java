package com.fenrofen.sdk.bean;

public class Advert {
    private long endTime;
    private String id;
    private String imageUrl;
    private String jumpUrl;
    private String state;
    private int stayTime;
    public void setEndTime(long endTime) { this.endTime = endTime; }
    public void setId(String id) { this.id = id; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    public void setState(String state) { this.state = state; }
    public void setStayTime(int stayTime) { this.stayTime = stayTime; }
}
