/*
 * Chains a device operation to a microphone volume change. When the awaited operation succeeds,
 * the saved volume and callback go to setMicroPhoneImpl, which then reports the final result; on
 * failure the caller gets code 102 and no volume is sent.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class MicroPhoneListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public MicroPhoneListener(FenrofenDeviceController fenrofenDeviceController, int i, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.volume = i;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String msg) {
        this.callback.onFailed(102, msg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        this.controller.setMicroPhoneImpl(this.volume, this.callback);
    }
}
