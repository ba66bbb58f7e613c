package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class SendHdImgCallback {
    public SendHdImgCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
