package com.fenrofen.sdk.bean;

public class CustomerPullResponse {
    public String content;
    public String from;
    public String msgid;
    public int status;
    public long t;
    public String type;
}
