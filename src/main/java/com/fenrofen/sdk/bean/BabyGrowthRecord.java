package com.fenrofen.sdk.bean;

public class BabyGrowthRecord {
    private String height;
    private String id;
    private long time;
    private String weight;
    public void setHeight(String height) { this.height = height; }
    public void setId(String id) { this.id = id; }
    public void setTime(long time) { this.time = time; }
    public void setWeight(String weight) { this.weight = weight; }
}
