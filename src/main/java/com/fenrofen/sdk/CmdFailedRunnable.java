/*
 * Defers a command failure report: when run, it calls onFailed on the listener held by the source
 * with the stored error code and a fixed message.
 */
package com.fenrofen.sdk;

public final class CmdFailedRunnable implements Runnable {
    public final SdRecordDownloadPlaybackListener source;
    public final int errorCode;
    public CmdFailedRunnable(SdRecordDownloadPlaybackListener source, int errorCode) {
        this.source = source;
        this.errorCode = errorCode;
    }
    @Override
    public void run() {
        source.listener.onFailed(errorCode, "Cmd request failed!");
    }
}
