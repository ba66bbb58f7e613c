package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public class ReportErrorCallback {
    public ReportErrorCallback(IStringResultCallback iStringResultCallback) {}
}
