/*
 * Relays two-way talk recording events from the player to a device talk-volume listener, logging
 * each error message and volume level under the controller's tag before passing it on.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;

/**
 * Player talk volume listener for 2-way talk. Forwards talk volume
 * level and errors to the given listener.
 */
public final class TalkVolumeListenerAdapter implements CameraPlayerRecordVolumeListener {

    public final FenrofenDeviceController ctrl;
    public final FenrofenDeviceTalkVolumeListener technologyListener;

    public TalkVolumeListenerAdapter(FenrofenDeviceController ctrl, FenrofenDeviceTalkVolumeListener technologyListener) {
        this.ctrl = ctrl;
        this.technologyListener = technologyListener;
    }

    @Override
    public void error(String msg) {
        // Logging comes first, so the message is recorded even if the listener's handler throws.
        LogUtils.logConcat("--->startVoiceTalk--2--listener--error: ", msg, ctrl.TAG);
        technologyListener.onFailed(msg);
    }

    @Override
    public void onCameraPlayerRecordvolume(int volume) {
        VolumeLogger.log(volume, "--->startVoiceTalk--2--listener--volume: ", ctrl.TAG);
        // The volume value is passed on as received, with no scaling or range check.
        technologyListener.onTalkVolume(volume);
    }
}
