/*
 * Delivers a success message to the listener field of a StopPlaybackP2pListener when run, on
 * whatever thread executes the runnable.
 */
package com.fenrofen.sdk;

public final class SuccessNotifyRunnable implements Runnable {
    public final StopPlaybackP2pListener stopListener;
    public final String message;

    public SuccessNotifyRunnable(StopPlaybackP2pListener stopListener, String message) {
        this.stopListener = stopListener;
        this.message = message;
    }

    @Override
    public void run() {
        this.stopListener.listener.onSuccess(this.message);
    }
}
