package com.fenrofen.sdk;

/**
 * Delivers the stored message to the preview listener when run, usually posted to the main thread.
 */
public final class SuccessStringRunnable implements Runnable {
    public final StartPreviewListener2 previewListener;
    public final String message;

    public SuccessStringRunnable(StartPreviewListener2 previewListener, String message) {
        this.previewListener = previewListener;
        this.message = message;
    }

    @Override
    public void run() {
        this.previewListener.listener.onSuccess(this.message);
    }
}
