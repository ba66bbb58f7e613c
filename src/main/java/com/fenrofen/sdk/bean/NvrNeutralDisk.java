package com.fenrofen.sdk.bean;

public class NvrNeutralDisk {
    private String free;
    private int name;
    private int state;
    private String total;
    private String used;
    public int getState() { return state; }
    public void setFree(String free) { this.free = free; }
    public void setName(int name) { this.name = name; }
    public void setState(int state) { this.state = state; }
    public void setTotal(String total) { this.total = total; }
    public void setUsed(String used) { this.used = used; }
}
