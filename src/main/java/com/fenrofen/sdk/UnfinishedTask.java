package com.fenrofen.sdk;

/** Forwarder: reports "unfinished!" to the caller as a success result. */
public final class UnfinishedTask implements Runnable {
    public final PlaybackSpeedCallbackListener owner;
    public UnfinishedTask(PlaybackSpeedCallbackListener owner) {
        this.owner = owner;
    }

    /**
     * Reports a success with the literal "unfinished!", so callers must check the text to tell
     * this case from a real completion.
     */
    @Override
    public void run() {
        owner.callback.onSuccess("unfinished!");
    }
}
