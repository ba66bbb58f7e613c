package com.fenrofen.sdk.bean;

public class NvrConnectableInfo {
    private boolean added;
    private int connectable;
    private String nvrId;
    private boolean online;
    public String getNvrId() { return nvrId; }
    public void setAdded(boolean added) { this.added = added; }
    public void setConnectable(int connectable) { this.connectable = connectable; }
    public void setNvrId(String nvrId) { this.nvrId = nvrId; }
    public void setOnline(boolean online) { this.online = online; }
}
