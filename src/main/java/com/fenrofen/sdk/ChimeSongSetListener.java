/*
 * Gates the wireless chime song change on a preceding device step. When that step succeeds, the
 * controller's setWirelessChimeSongImpl runs with the stored song and callback; when it fails, the
 * caller gets code 102.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

public final class ChimeSongSetListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final String song;
    public final ISetDeviceParamsCallback callback;

    public ChimeSongSetListener(FenrofenDeviceController fenrofenDeviceController, String song, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.song = song;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onFailed(String errorMsg) {
        // The step's message becomes the error message, with code 102, unlike the -1 that
        // ChimeSongPlayerListener reports for a failed P2P reply.
        this.callback.onFailed(102, errorMsg);
    }

    @Override // com.fenrofen.sdk.listener.FenrofenDeviceListener
    public final void onSuccess(String successMsg) {
        this.controller.setWirelessChimeSongImpl(this.song, this.callback);
    }
}
