/*
 * Lets a FenrofenDeviceListener be registered where a CameraPlayerListener is expected; it adds no
 * logging or thread switch, so listener code runs on whichever thread the player calls back on.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Adapts player results to FenrofenDeviceListener, passing both messages through unchanged.
 */
public final class PlayerToDeviceListenerAdapter implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;

    public PlayerToDeviceListenerAdapter(FenrofenDeviceListener listener) {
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
