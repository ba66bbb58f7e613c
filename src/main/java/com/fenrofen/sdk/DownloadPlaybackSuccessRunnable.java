package com.fenrofen.sdk;

/**
 * Delivers an int success value to the source's listener when run, typically on a posted thread.
 */
public final class DownloadPlaybackSuccessRunnable implements Runnable {
    public final SdRecordDownloadPlaybackListener source;
    public final int value;
    public DownloadPlaybackSuccessRunnable(SdRecordDownloadPlaybackListener source, int value) {
        this.source = source;
        this.value = value;
    }
    @Override
    public void run() {
        source.listener.onSuccess(value);
    }
}
