/*
 * Runnable that TimeLapsePlayerListener posts through FenrofenExecutors.runOnMainThread, so that
 * its device listener's onFailed is called there with the prepared error message.
 */
package com.fenrofen.sdk;

public final class MainThreadFailureTask implements Runnable {
    public final TimeLapsePlayerListener playerListener;
    public final String message;

    public MainThreadFailureTask(TimeLapsePlayerListener timeLapsePlayerListener, String str) {
        this.playerListener = timeLapsePlayerListener;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.playerListener.listener.onFailed(this.message);
    }
}
