package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class AlarmCallbackHolder {
    public ISetDeviceParamsCallback callback;
}
