/*
 * Holds one failure message so it can be delivered to the owner's listener later, whenever this
 * Runnable is run.
 */
package com.fenrofen.sdk;

/** Error callback runnable */
public final class ErrorCallbackRunnable implements Runnable {

    public final MainThreadDeviceListener owner;
    public final String message;

    public ErrorCallbackRunnable(MainThreadDeviceListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        owner.listener.onFailed(message);
    }
}
