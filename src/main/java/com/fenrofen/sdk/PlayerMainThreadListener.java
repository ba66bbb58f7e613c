/*
 * Routes both outcomes of a player request through the main thread. Each handler wraps this object
 * and the message in a SuccessNotifier or FailureNotifier and passes it to
 * FenrofenExecutors.runOnMainThread, instead of calling the FenrofenDeviceListener directly.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class PlayerMainThreadListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;

    public PlayerMainThreadListener(FenrofenDeviceListener fenrofenDeviceListener) {
        this.listener = fenrofenDeviceListener;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        FenrofenExecutors.runOnMainThread(new SuccessNotifier(this, msg));
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        FenrofenExecutors.runOnMainThread(new FailureNotifier(this, msg));
    }
}
