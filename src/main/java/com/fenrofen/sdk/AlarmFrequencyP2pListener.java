package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * P2P listener for setting the alarm frequency; it logs the value with each result and then
 * forwards the result.
 */
public final class AlarmFrequencyP2pListener implements CameraPlayerListener {
    public final int alarmFrequency;
    public final ISetDeviceParamsCallback callback;
    public final FenrofenDeviceController controller;

    public AlarmFrequencyP2pListener(FenrofenDeviceController fenrofenDeviceController, int alarmFrequency, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.controller = fenrofenDeviceController;
        this.alarmFrequency = alarmFrequency;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        String tag = this.controller.TAG;
        LogBuilderUtils.logConcat(new StringBuilder("--->setAlarmFrequency--P2P: alarmFrequency: "), this.alarmFrequency, "; errorMsg: ", msg, tag);
        // A P2P failure has no code of its own, so -1 is reported.
        this.callback.onFailed(-1, msg);
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        String tag = this.controller.TAG;
        LogBuilderUtils.logConcat(new StringBuilder("--->setAlarmFrequency--P2P: alarmFrequency: "), this.alarmFrequency, "; successMsg: ", msg, tag);
        // The success message is only logged; the callback receives no data.
        this.callback.onSuccess();
    }
}
