/*
 * Passes lock user list replies on. Errors go straight to the caller. A successful response string
 * is handed, with the caller's callback, to JsonUtil.getLockUserList, so this class never reports
 * success directly.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetLockUserCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

// lock user list callback
public final class LockUserListCallback implements IStringResultCallback {
    public final IGetLockUserCallback callback;

    public LockUserListCallback(IGetLockUserCallback callback) {
        this.callback = callback;
    }

    public void onError(int errCode, String errMsg) {
        callback.onError(errCode, errMsg);
    }

    public void onSuccess(String s) {
        JsonUtil.getLockUserList(s, callback);
    }
}
