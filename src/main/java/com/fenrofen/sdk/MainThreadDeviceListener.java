/*
 * Passes player-layer results to a FenrofenDeviceListener by posting each success or failure
 * message to the main thread through FenrofenExecutors. The listener's methods therefore run
 * there, not on the thread that produced the result.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

public final class MainThreadDeviceListener implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;

    public MainThreadDeviceListener(FenrofenDeviceListener fenrofenDeviceListener) {
        this.listener = fenrofenDeviceListener;
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPFailureError(String msg) {
        // The runnable gets this adapter and the message, and reaches the listener through the
        // listener field.
        FenrofenExecutors.runOnMainThread(new ErrorCallbackRunnable(this, msg));
    }

    @Override // com.dormelin.ppsplayer.CameraPlayerListener
    public final void PPSuccessHandler(String msg) {
        FenrofenExecutors.runOnMainThread(new MainThreadDeviceSuccessRunnable(this, msg));
    }
}
