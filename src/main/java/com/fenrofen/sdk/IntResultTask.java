/*
 * Packages an int as a Runnable that later hands it to the callback of a
 * SdRecordDownloadProgressListener, so delivery can happen on whatever thread runs it.
 */
package com.fenrofen.sdk;

public final class IntResultTask implements Runnable {
    public final SdRecordDownloadProgressListener progressListener;
    public final int value;

    public IntResultTask(SdRecordDownloadProgressListener sdRecordDownloadProgressListener, int value) {
        this.progressListener = sdRecordDownloadProgressListener;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.progressListener.callback.onSuccess(this.value);
    }
}
