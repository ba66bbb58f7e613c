package com.fenrofen.sdk.bean.iot;

import com.fenrofen.sdk.bean.CameraInfo;

public class NewIoTDeviceInfo extends CameraInfo {
    private String bindDeviceID;
    public void setBindDeviceID(String bindDeviceID) { this.bindDeviceID = bindDeviceID; }
}
