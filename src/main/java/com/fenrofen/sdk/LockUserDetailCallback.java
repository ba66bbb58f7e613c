/*
 * Bridges a raw string result to a lock-user-detail callback. The success string goes to
 * JsonUtil.getLockUserDetail, together with the caller's callback to report through. Errors are
 * forwarded with their code and message unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetLockUserDetailCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class LockUserDetailCallback implements IStringResultCallback {
    public final IGetLockUserDetailCallback callback;

    public LockUserDetailCallback(IGetLockUserDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) { 
        JsonUtil.getLockUserDetail(result, callback);
    }
    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onError(errorCode, errorMsg);
    }
}
