/*
 * Handles the P2P reply to a wireless chime song change. Each outcome is logged under the
 * controller's TAG together with the song and the device's message, then reported to an
 * ISetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class ChimeSongPlayerListener implements CameraPlayerListener {
    /**
     * Supplies only the TAG used for logging.
     */
    public final FenrofenDeviceController controller;
    public final String song;
    public final ISetDeviceParamsCallback callback;

    public ChimeSongPlayerListener(FenrofenDeviceController fenrofenDeviceController, String song, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.song = song;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        // The log line reads '--->setWirelessChimeSong--P2P: song: <song>; errorMsg: <msg>'; the
        // failure is then passed on with code -1 and the raw message.
        StringBuilder stringBuilder = new StringBuilder("--->setWirelessChimeSong--P2P: song: ");
	    stringBuilder.append(this.song);
	    stringBuilder.append("; errorMsg: ");
	    stringBuilder.append(msg);
	    Logger.i(this.controller.TAG, stringBuilder.toString());
	    this.callback.onFailed(-1, msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        // Success is logged the same way, but its message is not passed on, since onSuccess takes
        // no arguments.
        StringBuilder stringBuilder = new StringBuilder("--->setWirelessChimeSong--P2P: song: ");
	    stringBuilder.append(this.song);
	    stringBuilder.append("; successMsg: ");
	    stringBuilder.append(msg);
	    Logger.i(this.controller.TAG, stringBuilder.toString());
	    this.callback.onSuccess();
    }
}
