package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public class TimeFormatCallback {
    public TimeFormatCallback(IResultCallback iResultCallback) {}
}
