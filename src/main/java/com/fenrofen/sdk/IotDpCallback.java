package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

/** IoT result of a smart-detection DP write, handed to the user-side smart-detect callback. */
public final class IotDpCallback implements IStringResultCallback {
    public final UserSmartDetectCallback owner;

    public IotDpCallback(UserSmartDetectCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result) {
        owner.onSuccess(result);
    }

    @Override
    public void onError(int code, String msg) {
        owner.callback.onFailed(code, msg);
    }
}
