/*
 * Once the device accepts a no-eat wait time, copies that wait time into the user's cached device
 * params when they are loaded and then signals success. Errors are forwarded with their code, and
 * the reply text is ignored.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class NoEatWaitTimeCallback implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;
    public final FenrofenUser user;
    public final int waitTime;

    public NoEatWaitTimeCallback(FenrofenUser user, int waitTime, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.waitTime = waitTime;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        if(this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setNoEatWaitTime(this.waitTime);
        }

        this.callback.onSuccess();
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onFailed(code, error);
    }
}
