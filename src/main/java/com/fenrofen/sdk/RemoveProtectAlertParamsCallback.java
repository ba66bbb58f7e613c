package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class RemoveProtectAlertParamsCallback {
    public RemoveProtectAlertParamsCallback(FenrofenUser fenrofenUser, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
