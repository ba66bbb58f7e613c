/*
 * Result callback for IotInfoRefresher's fetch: success is ignored, and an error sets isError on
 * the timer task's user only when its code is 1023, leaving the flag untouched for every other
 * code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;

public final class ErrorFlagCallback implements IResultCallback {
    public final IotInfoRefresher refresher;

    public ErrorFlagCallback(IotInfoRefresher iotInfoRefresher) {
        this.refresher = iotInfoRefresher;
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onSuccess() {
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onError(int code, String msg) {
        if (code == 1023) {
            this.refresher.task.user.isError = true;
        }
    }
}
