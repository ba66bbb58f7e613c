package com.fenrofen.sdk.bean;

public class ThirdLoginStatus {
    public CharSequence emailAccount;
    public CharSequence serverTime;
    public CharSequence thirdUserId;
}
