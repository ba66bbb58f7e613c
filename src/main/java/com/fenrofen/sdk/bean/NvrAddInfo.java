package com.fenrofen.sdk.bean;

public class NvrAddInfo {
    private int addStatus;
    private String id;
    private String ip;
    private String sn;
    private int type;
    public String getIp() { return ip; }
    public int getType() { return type; }
    public void setAddStatus(int addStatus) { this.addStatus = addStatus; }
    public void setId(String id) { this.id = id; }
    public void setIp(String ip) { this.ip = ip; }
    public void setSn(String sn) { this.sn = sn; }
    public void setType(int type) { this.type = type; }
}
