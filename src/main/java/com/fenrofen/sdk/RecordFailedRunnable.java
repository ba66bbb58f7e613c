/*
 * Packages a failure notification as a Runnable; run() reads the listener from the
 * RecordMp4PlayListener at that moment and passes it the saved message.
 */
package com.fenrofen.sdk;

public final class RecordFailedRunnable implements Runnable {
    public final RecordMp4PlayListener playListener;
    public final String message;

    public RecordFailedRunnable(RecordMp4PlayListener recordMp4PlayListener, String str) {
        this.playListener = recordMp4PlayListener;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.playListener.listener.onFailed(this.message);
    }
}
