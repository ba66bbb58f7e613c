package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class SetDeviceVolumeCallback2 {
    public SetDeviceVolumeCallback2(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
