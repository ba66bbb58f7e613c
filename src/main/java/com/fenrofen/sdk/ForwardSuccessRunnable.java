/*
 * Delivers a stored result string to the listener held by the given pause listener, on whichever
 * thread runs it.
 */
package com.fenrofen.sdk;

public final class ForwardSuccessRunnable implements Runnable {

    public final PlaybackPauseListener pauseListener;
    public final String result;

    public ForwardSuccessRunnable(PlaybackPauseListener pauseListener, String result) {
        this.pauseListener = pauseListener;
        this.result = result;
    }

    @Override
    public void run() {
        pauseListener.listener.onSuccess(result);
    }
}
