/*
 * Takes both player outcomes on the player's thread and wraps each, with this bridge and the
 * message, in a task posted to the main thread.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.utils.FenrofenExecutors;

// Forwards player results to the device listener on the main thread.
public final class MainThreadListenerBridge implements CameraPlayerListener {
    public final FenrofenDeviceListener listener;

    public MainThreadListenerBridge(FenrofenDeviceListener l) { this.listener = l; }

    @Override
    public final void PPSuccessHandler(String msg) {
        // The listener is not called here; it runs later, when the main thread executes the task.
        FenrofenExecutors.runOnMainThread(new PlayerSuccessTask(this, msg));
    }

    @Override
    public final void PPFailureError(String msg) {
        FenrofenExecutors.runOnMainThread(new FailedDispatchTaskY(this, msg));
    }
}
