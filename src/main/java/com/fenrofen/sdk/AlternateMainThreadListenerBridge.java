/*
 * Takes player success and failure messages on whichever thread the player uses, and posts each
 * one to the main thread as a task that carries this bridge and the message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

// Forwards player results to the device listener on the main thread.
public final class AlternateMainThreadListenerBridge implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;

    public AlternateMainThreadListenerBridge(FenrofenDeviceListener l) { this.listener = l; }

    @Override
    public final void PPSuccessHandler(String msg) {
        // Nothing is delivered here; delivery happens only when the main thread runs the posted
        // task.
        FenrofenExecutors.runOnMainThread(new SuccessNotifyTask(this, msg));
    }

    @Override
    public final void PPFailureError(String msg) {
        FenrofenExecutors.runOnMainThread(new FailedNotifyTask(this, msg));
    }
}
