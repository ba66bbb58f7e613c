package com.fenrofen.sdk.bean;

public class MsgItem {
    public Object id;
    public Object isCheck;
    public String name;
}
