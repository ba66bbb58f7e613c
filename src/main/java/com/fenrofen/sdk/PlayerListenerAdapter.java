/*
 * Plain adapter from the player's CameraPlayerListener to FenrofenDeviceListener. Both failure and
 * success messages are forwarded unchanged, with no logging and no state kept.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

public final class PlayerListenerAdapter implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;

    public PlayerListenerAdapter(FenrofenDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void PPFailureError(String msg) {
        listener.onFailed(msg);
    }

    @Override
    public void PPSuccessHandler(String msg) {
        listener.onSuccess(msg);
    }
}
