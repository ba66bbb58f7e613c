/*
 * Runnable that delivers a success message to the listener of an AlternateMainThreadListenerBridge
 * when run, so the notification can be posted to another thread.
 */
package com.fenrofen.sdk;

public final class SuccessNotifyTask implements Runnable {
    public final AlternateMainThreadListenerBridge owner;
    public final String successMsg;

    public SuccessNotifyTask(AlternateMainThreadListenerBridge owner, String successMsg) {
        this.owner = owner;
        this.successMsg = successMsg;
    }

    @Override
    public void run() {
        owner.listener.onSuccess(successMsg);
    }
}
