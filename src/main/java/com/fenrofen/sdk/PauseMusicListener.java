/*
 * Gate for pausing music. When the preceding device step succeeds, the controller's pauseMusicImpl
 * runs with the same callback. If that step fails, the callback gets onFailed with fixed code 102
 * and the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class PauseMusicListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final IControlMusicCallback callback;

    public PauseMusicListener(FenrofenDeviceController tThis, IControlMusicCallback callback) {
        this.controller = tThis;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String msg) {
        controller.pauseMusicImpl(callback);
    }

    @Override
    public void onFailed(String msg) {
        callback.onFailed(102, msg);
    }
}
