package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/** Sends the SD-card playback speed for a channel to the device once the preceding call succeeds. */
public final class SpeedSetListener implements FenrofenDeviceListener {
    public final FenrofenDeviceController controller;
    public final int channel;
    public final double speed;

    public SpeedSetListener(FenrofenDeviceController controller, int channel, double speed,
                     IStringResultCallback callback) {
        this.controller = controller;
        this.channel = channel;
        this.speed = speed;
        this.callback = callback;
    }
    public final IStringResultCallback callback;

    /**
     * Runs only after the preceding call succeeds; the speed request is never sent if that call
     * fails.
     */
    @Override public void onSuccess(String successMsg) {
        BaseJSONObject params = JsonObjectUtil.withPairs("action", "POST", "deviceurl", "http://127.0.0.1/devices/sdrecord/speed");
        params.put("channel", channel);
        params.put("speed", speed);
        // The device reply goes to PlaybackSpeedListener, which receives this listener and so can
        // reach callback, channel and speed.
        controller.cameraPlayer.commondeviceparams2(params.toString(), new PlaybackSpeedListener(this));
    }

    /**
     * A failure of the preceding call reaches callback with code -1, as a failed speed request does.
     */
    @Override public void onFailed(String errorMsg) {
        if (callback != null) callback.onError(-1, errorMsg);
    }
}
