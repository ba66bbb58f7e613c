/*
 * A Runnable that, when run, reports the stored message as a failure with code -1 to the callback
 * of the listener that created it.
 */
package com.fenrofen.sdk;

public final class SdDownloadProgressFailureTask implements Runnable {
    public final SdRecordDownloadProgressListener owner;
    public final String message;

    public SdDownloadProgressFailureTask(SdRecordDownloadProgressListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        this.owner.callback.onFailed(-1, this.message);
    }
}
