package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IAddDeviceCallback;

public class AddNvrDeviceCallback {
    public AddNvrDeviceCallback(IAddDeviceCallback iAddDeviceCallback) {}
}
