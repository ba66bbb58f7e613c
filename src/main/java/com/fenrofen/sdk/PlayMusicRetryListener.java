/*
 * Continues a play-music request after a device-listener step. On success it reissues the same
 * music id and callback through playMusicImpl. On failure it ends the request with code 102 and
 * the listener's error text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IControlMusicCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class PlayMusicRetryListener implements FenrofenDeviceListener {
    public final String musicId;
    public final FenrofenDeviceController controller;
    public final IControlMusicCallback callback;

    public PlayMusicRetryListener(FenrofenDeviceController controller, String musicId, IControlMusicCallback callback) {
        this.controller = controller;
        this.musicId = musicId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String msg) {
        this.controller.playMusicImpl(this.musicId, this.callback);
    }

    @Override
    public void onFailed(String error) {
        this.callback.onFailed(102, error);
    }
}
