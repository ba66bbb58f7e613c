package com.fenrofen.sdk.bean.iot;

public class NewIoTDeviceInfo {
    private String bindDeviceID;
    public void setBindDeviceID(String bindDeviceID) { this.bindDeviceID = bindDeviceID; }
}
