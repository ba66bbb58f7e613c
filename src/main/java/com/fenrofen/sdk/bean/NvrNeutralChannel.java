package com.fenrofen.sdk.bean;

public class NvrNeutralChannel {
    private int id;
    private String name;
    private int state;
    private int type;
    public int getId() { return id; }
    public int getState() { return state; }
    public int getType() { return type; }
    public void setId(int id) { this.id = id; }
    public void setName(String name) { this.name = name; }
    public void setState(int state) { this.state = state; }
    public void setType(int type) { this.type = type; }
}
