package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class RgbLightTimingCallback {
    public RgbLightTimingCallback(FenrofenUser fenrofenUser, int i, String str, String str1, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
