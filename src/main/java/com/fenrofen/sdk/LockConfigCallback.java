/*
 * Receives the raw string reply to a lock-configuration request and passes it, together with the
 * caller's IGetLockConfigCallback, to JsonUtil.getLockCommonConfig. Request errors go to the
 * callback's onError with code and message unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetLockConfigCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class LockConfigCallback implements IStringResultCallback {
    public final IGetLockConfigCallback callback;

    public LockConfigCallback(IGetLockConfigCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        callback.onError(error, errorMsg);
    }

    @Override
    public void onSuccess(String s) {
        if (s != null) {
            JsonUtil.getLockCommonConfig(s, callback);
        }
    }
}
