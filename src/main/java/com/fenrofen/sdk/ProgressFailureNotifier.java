/*
 * Runnable queued by SdDeleteProgressListener on a player failure; it reports the saved message to
 * the owner's progress callback with code -1.
 */
package com.fenrofen.sdk;

public final class ProgressFailureNotifier implements Runnable {
    public final String msg;
    public final SdDeleteProgressListener owner;

    public ProgressFailureNotifier(SdDeleteProgressListener listener, String str) {
        this.owner = listener;
        this.msg = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.owner.callback.onFailed(-1, this.msg);
    }
}
