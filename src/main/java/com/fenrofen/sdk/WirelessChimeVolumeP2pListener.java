/*
 * Receives the P2P answer to a wireless chime volume change. It logs the answer under the
 * controller's tag together with the requested volume, and only then notifies the consumer
 * callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P listener for setting wireless chime volume.
 * Logs success/failure, then calls the ISetDeviceParamsCallback.
 */
public final class WirelessChimeVolumeP2pListener implements CameraPlayerListener {

    public final FenrofenDeviceController controller;
    public final int volume;
    public final ISetDeviceParamsCallback callback;

    public WirelessChimeVolumeP2pListener(FenrofenDeviceController controller, int volume,
                                   ISetDeviceParamsCallback callback) {
        this.controller = controller;
        this.volume = volume;
        this.callback = callback;
    }

    @Override
    public void PPSuccessHandler(String result) {
        String tag = controller.TAG;
        // The volume goes to the helper as a separate int, next to the fixed text, the label and
        // the result.
        IntLogBuilderUtil.appendAndLog(new StringBuilder("--->setWirelessChimeVolume--P2P: volume: "), volume, "; successMsg: ", result, tag);
        callback.onSuccess();
    }

    @Override
    public void PPFailureError(String description) {
        String tag = controller.TAG;
        IntLogBuilderUtil.appendAndLog(new StringBuilder("--->setWirelessChimeVolume--P2P: volume: "), volume, "; errorMsg: ", description, tag);
        // The player supplies only a description, so the code is fixed at -1.
        callback.onFailed(-1, description);
    }
}
