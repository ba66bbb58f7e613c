package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;

/**
 * Connects the player's failure and success callbacks to a FenrofenDeviceListener, passing the
 * message strings through unchanged.
 */
public final class PlayerListenerAdapter implements CameraPlayerListener {

    public final FenrofenDeviceListener listener;

    public PlayerListenerAdapter(FenrofenDeviceListener listener) {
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
