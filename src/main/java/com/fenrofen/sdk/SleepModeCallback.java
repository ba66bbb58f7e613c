package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class SleepModeCallback {
    public SleepModeCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
