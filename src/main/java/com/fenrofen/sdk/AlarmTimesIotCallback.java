package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class AlarmTimesIotCallback {
    public AlarmTimesIotCallback(FenrofenUser fenrofenUser, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
