package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class RgbLightModeCallback {
    public RgbLightModeCallback(int i, FenrofenUser fenrofenUser, ISetDeviceParamsCallback iSetDeviceParamsCallback, String str) {}
}
