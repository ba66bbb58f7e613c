package com.fenrofen.sdk;

/**
 * Main-thread success dispatch for the record-mp4 play listener.
 * Forwards the raw {@code result} straight to the owner's listener.
 */
public final class PlaybackSpeedSuccessTask implements Runnable {
    public final RecordMp4PlayListener owner;
    public final String result;

    public PlaybackSpeedSuccessTask(RecordMp4PlayListener owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        // Posted to the main thread; the result string is delivered without parsing.
        owner.listener.onSuccess(result);
    }
}
