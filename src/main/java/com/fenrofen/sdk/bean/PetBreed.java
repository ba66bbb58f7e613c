package com.fenrofen.sdk.bean;

public class PetBreed {
    private String avatar;
    private String id;
    private int max;
    private int min;
    private String name;
    private String unit;
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setId(String id) { this.id = id; }
    public void setMax(int max) { this.max = max; }
    public void setMin(int min) { this.min = min; }
    public void setName(String name) { this.name = name; }
    public void setUnit(String unit) { this.unit = unit; }
}
