/*
 * Chains a device operation to an SD card info query. When the awaited operation succeeds, the
 * callback goes to getSDCardInfoImpl, which delivers the card info; when it fails, the
 * ISDCardInfoCallback gets code 102 with the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class SdCardInfoListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final ISDCardInfoCallback callback;

    public SdCardInfoListener(FenrofenDeviceController fenrofenDeviceController, ISDCardInfoCallback iSDCardInfoCallback) {
        this.controller = fenrofenDeviceController;
        this.callback = iSDCardInfoCallback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String msg) {
        this.callback.onFailed(102, msg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        this.controller.getSDCardInfoImpl(this.callback);
    }
}
