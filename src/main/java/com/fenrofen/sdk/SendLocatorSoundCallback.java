package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class SendLocatorSoundCallback {
    public SendLocatorSoundCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
