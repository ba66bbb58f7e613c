package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class RgbLightColorCallback {
    public RgbLightColorCallback(FenrofenUser fenrofenUser, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
