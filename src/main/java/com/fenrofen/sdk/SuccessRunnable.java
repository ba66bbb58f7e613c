/*
 * Captures a value so that, when run, it calls onSuccess with that value on the owner's callback.
 */
package com.fenrofen.sdk;

public final class SuccessRunnable implements Runnable {

    public final SdDeleteProgressListener owner;
    public final int value;

    public SuccessRunnable(SdDeleteProgressListener owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        owner.callback.onSuccess(value);
    }
}
