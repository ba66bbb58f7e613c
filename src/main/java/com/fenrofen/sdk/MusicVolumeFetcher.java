/*
 * Defers a music-volume read until a device connection exists. A successful connect runs
 * getMusicVolumeImpl with the same callback, and a failed one reports code 102 with the connect
 * message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/** Connect listener that runs {@link FenrofenDeviceController#getMusicVolumeImpl} once connected. */
public final class MusicVolumeFetcher implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final IGetMusicVolumeCallback callback;

    public MusicVolumeFetcher(FenrofenDeviceController controller, IGetMusicVolumeCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String data) {
        this.controller.getMusicVolumeImpl(this.callback);
    }

    @Override
    public void onFailed(String msg) {
        // The volume read is never attempted after a failed connect.
        this.callback.onFailed(102, msg);
    }
}
