/*
 * Chains a music command to a status refresh. When the command succeeds, its reply is ignored and
 * the controller fetches the current play status into callback. A failure goes to callback with
 * the fixed code 102.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshMusicStatusCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/** Forwarder: on success refreshes the music play status. */
public final class MusicStatusListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final IRefreshMusicStatusCallback callback;

    public MusicStatusListener(FenrofenDeviceController controller, IRefreshMusicStatusCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String successMsg) {
        controller.getPlayMusicStatusImpl(callback);
    }

    @Override
    public void onFailed(String errorMsg) {
        callback.onFailed(102, errorMsg);
    }
}
