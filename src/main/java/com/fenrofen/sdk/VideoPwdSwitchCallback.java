package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class VideoPwdSwitchCallback {
    public VideoPwdSwitchCallback(FenrofenUser fenrofenUser, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
