package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class GetParkingLineDrawCallback {
    public ISetDeviceParamsCallback callback;
}
