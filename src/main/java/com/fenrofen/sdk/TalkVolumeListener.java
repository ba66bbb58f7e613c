/*
 * Forwards voice-talk recording events from the player to a FenrofenDeviceTalkVolumeListener,
 * logging each event under the controller's TAG. Each recorded volume level goes to onTalkVolume
 * as it is, and an error message goes to onFailed without conversion.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;

public final class TalkVolumeListener implements CameraPlayerRecordVolumeListener {
    public final FenrofenDeviceTalkVolumeListener listener;
    public final FenrofenDeviceController controller;

    public TalkVolumeListener(FenrofenDeviceController fenrofenDeviceController, FenrofenDeviceTalkVolumeListener listener) {
        this.controller = fenrofenDeviceController;
        this.listener = listener;
    }

    /**
     * Runs once for each volume report, so it logs once per level and passes the int on unchanged.
     */
    @Override
    public final void onCameraPlayerRecordvolume(int volume) {
        IntLogUtils.logConcat(volume, "--->startVoiceTalk--1--listener--volume: ", this.controller.TAG);
        this.listener.onTalkVolume(volume);
    }

    @Override
    public final void error(String msg) {
        LogUtils.logConcat("--->startVoiceTalk--1--listener--error: ", msg, this.controller.TAG);
        this.listener.onFailed(msg);
    }
}
