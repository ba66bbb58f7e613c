package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public class TimeZoneCallback {
    public TimeZoneCallback(IResultCallback iResultCallback) {}
}
