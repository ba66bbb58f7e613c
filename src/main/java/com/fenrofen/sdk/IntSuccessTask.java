/*
 * Runnable that, when run, delivers the stored integer to the owner's listener through onSuccess.
 */
package com.fenrofen.sdk;

public final class IntSuccessTask implements Runnable {
    public final DownloadPlaybackListener owner;
    public final int value;

    public IntSuccessTask(DownloadPlaybackListener owner, int value) { this.owner = owner; this.value = value; }

    @Override
    public final void run() {
        owner.listener.onSuccess(value);
    }
}
