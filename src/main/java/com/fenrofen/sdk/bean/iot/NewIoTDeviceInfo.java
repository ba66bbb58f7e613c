package com.fenrofen.sdk.bean.iot;

public class NewIoTDeviceInfo {
}
