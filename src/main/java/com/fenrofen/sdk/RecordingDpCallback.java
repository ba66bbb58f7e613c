package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class RecordingDpCallback {
    public RecordingDpCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
