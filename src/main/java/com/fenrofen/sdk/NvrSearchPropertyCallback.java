package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.INVRSearchCallback;

public class NvrSearchPropertyCallback {
    public NvrSearchPropertyCallback(INVRSearchCallback iNVRSearchCallback) {}
}
