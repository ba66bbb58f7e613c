package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;

public class SdCardFormatCallback {
    public SdCardFormatCallback(ISDCardFormatCallback iSDCardFormatCallback) {}
}
