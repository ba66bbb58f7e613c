package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class VideoPasswordRequest {
    public ISetDeviceParamsCallback callback;
}
