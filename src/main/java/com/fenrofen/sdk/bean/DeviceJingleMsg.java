package com.fenrofen.sdk.bean;

public class DeviceJingleMsg {
    public String devLocalTime;
}
