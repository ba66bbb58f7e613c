package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.Logger;

/** Result of an error report: passed on to the caller's callback when there is one, else only logged. */
public class ReportErrorCallback implements IStringResultCallback {
    private final IStringResultCallback callback;

    public ReportErrorCallback() {
        this(null);
    }

    public ReportErrorCallback(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        if (callback != null) callback.onSuccess(result);
        else Logger.i("ReportErrorCallback", "report ok: " + result);
    }

    @Override
    public void onError(int code, String msg) {
        if (callback != null) callback.onError(code, msg);
        else Logger.e("ReportErrorCallback", "report failed: " + code + " " + msg);
    }
}
