/*
 * Runnable that, when run, delivers the stored integer to the owning player listener's listener
 * through onSuccess.
 */
package com.fenrofen.sdk;

public final class IntSuccessTaskAlt implements Runnable {
    public final DownloadPlaybackPlayerListener owner;
    public final int value;

    public IntSuccessTaskAlt(DownloadPlaybackPlayerListener owner, int value) { this.owner = owner; this.value = value; }

    @Override
    public final void run() {
        owner.listener.onSuccess(value);
    }
}
