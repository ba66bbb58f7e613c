package com.fenrofen.sdk;

/**
 * Runnable that reports a failed command to the holder's callback with the stored error code and a
 * fixed message.
 */
public final class CmdFailureTask implements Runnable {

    public final DownloadPlaybackListenerB holder;

    public final int errorCode;

    public CmdFailureTask(DownloadPlaybackListenerB holder, int errorCode) {
        this.holder = holder;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        // The message text is always the same; only the error code tells failures apart.
        holder.callback.onFailed(errorCode, "Cmd request failed!");
    }
}
