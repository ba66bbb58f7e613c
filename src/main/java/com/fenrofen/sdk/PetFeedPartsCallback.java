package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public class PetFeedPartsCallback {
    public PetFeedPartsCallback(ISetDeviceParamsCallback iSetDeviceParamsCallback) {}
}
