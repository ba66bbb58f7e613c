package com.fenrofen.sdk.bean;

public class ThirdLoginStatus {
    public Object emailAccount;
    public Object serverTime;
    public Object thirdUserId;
}
