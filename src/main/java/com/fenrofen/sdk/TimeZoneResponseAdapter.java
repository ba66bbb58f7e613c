package com.fenrofen.sdk;

import app.http.ResponseCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

// Logs the time zone post response and maps it to IResultCallback: result code 1001 means success.
public final class TimeZoneResponseAdapter implements ResponseCallback {
    public final IResultCallback callback;

    public TimeZoneResponseAdapter(IResultCallback cb) { this.callback = cb; }

    @Override
    public final void onResponse(ResponseData rd, int reqId) {
        // The helper logs the response and returns the result code it checks against 1001.
        int code = ResponseLogHelper.logResultCode(rd, new StringBuilder("--->postTimeZone:"), "tag");
        if (code == 1001) {
            callback.onSuccess();
        } else {
            callback.onError(rd.getResultCode(), rd.getErrorMessage());
        }
    }
}
