/*
 * Holds one result string so its delivery to the owner's listener can wait until this Runnable is
 * run.
 */
package com.fenrofen.sdk;

/** Success callback runnable */
public final class SuccessCallbackRunnable implements Runnable {

    public final PlaybackSdCardListener owner;
    public final String result;

    public SuccessCallbackRunnable(PlaybackSdCardListener owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        owner.listener.onSuccess(result);
    }
}
