package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class TimingSetCallback {
    public TimingSetCallback(FenrofenUser fenrofenUser, String str, String str1, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
