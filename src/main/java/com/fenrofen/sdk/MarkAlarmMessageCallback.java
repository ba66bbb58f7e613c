package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public class MarkAlarmMessageCallback {
    public MarkAlarmMessageCallback(IResultCallback iResultCallback) {}
}
