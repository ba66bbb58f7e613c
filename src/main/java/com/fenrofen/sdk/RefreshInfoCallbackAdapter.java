/*
 * Forwards refresh-info results to the wrapped callback, passing failures through unchanged. A
 * success carrying a null RefreshInfo becomes a failure with code 101 and "Parse json error", so
 * the wrapped onSuccess only receives a non-null info.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RefreshInfo;
import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;

/** Forwards RefreshInfo or reports a parse error when it is missing. */
public final class RefreshInfoCallbackAdapter implements IGetRefreshInfoCallback {
    public final IGetRefreshInfoCallback callback;

    public RefreshInfoCallbackAdapter(IGetRefreshInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(RefreshInfo info) {
        if (info == null) {
            callback.onFailed(101, "Parse json error");
        } else {
            callback.onSuccess(info);
        }
    }
}
