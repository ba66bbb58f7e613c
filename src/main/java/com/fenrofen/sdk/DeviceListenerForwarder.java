/*
 * Lets code that expects a CameraPlayerListener report into a FenrofenDeviceListener; failure maps
 * to onFailed and success to onSuccess, each with the player's message text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Passes player results to FenrofenDeviceListener unchanged, on the calling thread.
 */
public final class DeviceListenerForwarder implements CameraPlayerListener {
    /**
     * Not null-checked; each callback dereferences it directly.
     */
    public final FenrofenDeviceListener listener;

    public DeviceListenerForwarder(FenrofenDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String errorMsg) {
        this.listener.onFailed(errorMsg);
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        this.listener.onSuccess(successMsg);
    }
}
