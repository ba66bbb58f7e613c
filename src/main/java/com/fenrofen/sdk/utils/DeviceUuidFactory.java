package com.fenrofen.sdk.utils;

import android.content.Context;

public class DeviceUuidFactory {
    public DeviceUuidFactory(Context context) {}
    public static Object getDeviceUuid() { return null; }
}
