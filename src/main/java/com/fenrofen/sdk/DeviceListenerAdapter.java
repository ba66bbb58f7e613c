/*
 * Adapts a player listener to a device listener by passing each success or failure message
 * straight through, on the caller's thread, with no logging or conversion.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class DeviceListenerAdapter implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;

    public DeviceListenerAdapter(FenrofenDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String message) {
        this.listener.onSuccess(message);
    }

    @Override
    public void PPFailureError(String message) {
        this.listener.onFailed(message);
    }
}
