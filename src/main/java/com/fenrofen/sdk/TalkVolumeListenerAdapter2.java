/*
 * Adapts the player's record-volume callbacks during voice talk to a
 * FenrofenDeviceTalkVolumeListener. Each volume reading and each error is first logged under the
 * controller's tag and then passed on unchanged. This class does not switch threads, so the
 * listener runs on the thread the player calls from.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceTalkVolumeListener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;

// CameraPlayerRecordVolumeListener adapter for the voice talk volume
public final class TalkVolumeListenerAdapter2 implements CameraPlayerRecordVolumeListener {
    public final FenrofenDeviceController controller;
    public final FenrofenDeviceTalkVolumeListener listener;

    public TalkVolumeListenerAdapter2(FenrofenDeviceController controller, FenrofenDeviceTalkVolumeListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onCameraPlayerRecordvolume(int volume) {
        // VolumeLogger takes the value, the prefix and the tag in that order, and the listener
        // still receives the raw int.
        VolumeLogger.log(volume, "--->startVoiceTalk--3--listener--volume: ", controller.TAG);
        listener.onTalkVolume(volume);
    }

    @Override
    public void error(String errorMsg) {
        LogUtils.logConcat("--->startVoiceTalk--3--listener--error: ", errorMsg, controller.TAG);
        listener.onFailed(errorMsg);
    }
}
