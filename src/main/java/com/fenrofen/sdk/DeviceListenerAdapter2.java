package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Passes P2P results to a FenrofenDeviceListener with both messages unchanged.
 */
public final class DeviceListenerAdapter2 implements CameraPlayerListener {

    public final FenrofenDeviceListener listener;

    public DeviceListenerAdapter2(FenrofenDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String s) {
        listener.onFailed(s);
    }

    @Override
    public void PPSuccessHandler(String s) {
        listener.onSuccess(s);
    }
}
