/*
 * Chains a device operation to a music play mode change. When the awaited operation succeeds, the
 * saved mode and callback go to setMusicPlayModeImpl, which then reports the result; on failure
 * the IControlMusicCallback gets code 102.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class MusicPlayModeListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final String mode;
    public final IControlMusicCallback callback;

    public MusicPlayModeListener(FenrofenDeviceController fenrofenDeviceController, String str, IControlMusicCallback iControlMusicCallback) {
        this.controller = fenrofenDeviceController;
        this.mode = str;
        this.callback = iControlMusicCallback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String msg) {
        this.callback.onFailed(102, msg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        this.controller.setMusicPlayModeImpl(this.mode, this.callback);
    }
}
