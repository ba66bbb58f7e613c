/*
 * First stage of switching music. If the device listener fails, the music callback gets code 102
 * with the message; if it succeeds, the controller's switchMusicImpl runs with the stored value
 * and the same callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class MusicSwitchListener implements FenrofenDeviceListener {
    /**
     * Passed on to switchMusicImpl unchanged.
     */
    public final int value;
    public final FenrofenDeviceController controller;
    public final IControlMusicCallback musicCallback;

    public MusicSwitchListener(FenrofenDeviceController controller, int i, IControlMusicCallback controlMusicCallback) {
        this.controller = controller;
        this.value = i;
        this.musicCallback = controlMusicCallback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String msg) {
        this.musicCallback.onFailed(102, msg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        this.controller.switchMusicImpl(this.value, this.musicCallback);
    }
}
