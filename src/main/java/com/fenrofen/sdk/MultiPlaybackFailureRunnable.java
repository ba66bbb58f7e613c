package com.fenrofen.sdk;

// failure notification runnable
public final class MultiPlaybackFailureRunnable implements Runnable {
    public final MultiPlaybackListener holder;
    public final String errorMsg;

    public MultiPlaybackFailureRunnable(MultiPlaybackListener holder, String errorMsg) {
        this.holder = holder;
        this.errorMsg = errorMsg;
    }

    /**
     * Run via an executor so the failure reaches the listener on that executor's thread, not the
     * caller's.
     */
    @Override
    public void run() {
        holder.listener.onFailed(errorMsg);
    }
}
