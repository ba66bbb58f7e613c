package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class TimingRecordTimesCallback {
    public TimingRecordTimesCallback(FenrofenUser fenrofenUser, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
