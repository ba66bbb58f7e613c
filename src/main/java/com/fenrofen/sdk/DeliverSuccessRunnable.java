package com.fenrofen.sdk;

/**
 * Runnable that passes the captured result to the listener of the
 * {@link TimeLapsePlayerListener}.
 */
public final class DeliverSuccessRunnable implements Runnable {

    public final TimeLapsePlayerListener listener;
    public final String result;

    public DeliverSuccessRunnable(TimeLapsePlayerListener listener, String result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public void run() {
        // The result string is passed unchanged.
        listener.listener.onSuccess(result);
    }
}
