package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class AntiflickerIotCallback {
    public AntiflickerIotCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
