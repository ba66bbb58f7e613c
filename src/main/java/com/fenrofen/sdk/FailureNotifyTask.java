/*
 * Runnable that delivers a preview-start failure message to the PrtpStartPreviewListener's
 * listener when run, so the call can be queued on another thread.
 */
package com.fenrofen.sdk;

public final class FailureNotifyTask implements Runnable {
    public final PrtpStartPreviewListener owner;
    public final String errorMsg;

    public FailureNotifyTask(PrtpStartPreviewListener owner, String errorMsg) {
        this.owner = owner;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        owner.listener.onFailed(errorMsg);
    }
}
