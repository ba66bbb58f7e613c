/*
 * Runnable that reports a failed command to the listener held by a DownloadPlaybackPlayerListener,
 * passing the stored errorCode with a fixed message.
 */
package com.fenrofen.sdk;

public final class CmdFailureTask implements Runnable {

    public final DownloadPlaybackPlayerListener holder;

    public final int errorCode;

    public CmdFailureTask(DownloadPlaybackPlayerListener holder, int errorCode) {
        this.holder = holder;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        holder.listener.onFailed(errorCode, "Cmd request failed!");
    }
}
