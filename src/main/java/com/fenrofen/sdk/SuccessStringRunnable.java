/*
 * When run, delivers the stored message to the success method of the listener held by the given
 * preview listener, and does nothing else.
 */
package com.fenrofen.sdk;

public final class SuccessStringRunnable implements Runnable {
    public final PrtpStartPreviewListener previewListener;
    public final String message;

    public SuccessStringRunnable(PrtpStartPreviewListener previewListener, String message) {
        this.previewListener = previewListener;
        this.message = message;
    }

    @Override
    public void run() {
        this.previewListener.listener.onSuccess(this.message);
    }
}
