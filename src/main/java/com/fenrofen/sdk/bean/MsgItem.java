package com.fenrofen.sdk.bean;

public class MsgItem {
    public CharSequence id;
    public Object isCheck;
    public String name;
}
