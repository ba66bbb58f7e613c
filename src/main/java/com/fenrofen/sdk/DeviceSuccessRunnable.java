/*
 * Packages a success notification as a Runnable so it can be handed to an executor; run() reads
 * the listener from the MultiPlaybackListener parent at that moment and passes it the saved
 * message.
 */
package com.fenrofen.sdk;

public final class DeviceSuccessRunnable implements Runnable {
    public final MultiPlaybackListener parent;
    public final String message;

    public DeviceSuccessRunnable(MultiPlaybackListener multiPlaybackListener, String message) {
        this.parent = multiPlaybackListener;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.parent.listener.onSuccess(this.message);
    }
}
