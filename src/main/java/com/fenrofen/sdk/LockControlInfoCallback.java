/*
 * Passes lock control info replies on. Errors go straight to the caller. A successful response
 * string is handed, together with the caller's callback, to JsonUtil.getLockControlInfo, so this
 * class never calls a success method itself.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetLockControlInfoCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

// lock control info callback
public final class LockControlInfoCallback implements IStringResultCallback {
    public final IGetLockControlInfoCallback callback;

    public LockControlInfoCallback(IGetLockControlInfoCallback callback) {
        this.callback = callback;
    }

    public void onError(int errCode, String errMsg) {
        callback.onError(errCode, errMsg);
    }

    public void onSuccess(String s) {
        JsonUtil.getLockControlInfo(s, callback);
    }
}
