/*
 * Each player result, success or failure, is wrapped in its own runnable and handed to
 * FenrofenExecutors.runOnMainThread. The FenrofenDeviceListener is therefore invoked through that
 * executor rather than directly from the player's calling thread. The adapter passes itself so the
 * runnables can reach listener.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

/**
 * Bridges ppsplayer CameraPlayerListener (PPSuccessHandler/PPFailureError) to
 * FenrofenDeviceListener (onSuccess/onFailed), posting callbacks on the main thread.
 */
public final class MainThreadListenerAdapter implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;

    public MainThreadListenerAdapter(FenrofenDeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public void PPSuccessHandler(String successMsg) {
        FenrofenExecutors.runOnMainThread(new MainThreadSuccessRunnable(this, successMsg));
    }

    @Override
    public void PPFailureError(String errorMsg) {
        FenrofenExecutors.runOnMainThread(new MainThreadFailureRunnable(this, errorMsg));
    }
}
