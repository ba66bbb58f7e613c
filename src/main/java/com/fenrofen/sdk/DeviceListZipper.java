package com.fenrofen.sdk;

public class DeviceListZipper {
}
