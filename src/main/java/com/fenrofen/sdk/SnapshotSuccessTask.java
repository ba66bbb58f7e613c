package com.fenrofen.sdk;

/** Forwarder: delivers a snapshot success; posted on the main thread. */
public final class SnapshotSuccessTask implements Runnable {
    public final SnapshotMultiListener owner;
    public final String result;
    public SnapshotSuccessTask(SnapshotMultiListener owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.listener.onSuccess(result);
    }
}
