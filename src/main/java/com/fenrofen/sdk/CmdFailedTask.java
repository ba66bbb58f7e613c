/*
 * Runnable that, when run, reports the stored code and a fixed failure message to the owner's
 * listener.
 */
package com.fenrofen.sdk;

public final class CmdFailedTask implements Runnable {
    public final DownloadPlaybackListener owner;
    public final int code;

    public CmdFailedTask(DownloadPlaybackListener owner, int code) { this.owner = owner; this.code = code; }

    @Override
    public final void run() {
        owner.listener.onFailed(code, "Cmd request failed!");
    }
}
