package com.fenrofen.sdk;

/**
 * Hands a stopConnect success to the listener. The owner and message are logged before the
 * listener runs.
 */
public final class StopConnectSuccessRunnable implements Runnable {
    public final PrtpMainThreadListener mainThreadListener;
    public final String message;

    public StopConnectSuccessRunnable(PrtpMainThreadListener prtpMainThreadListener, String str) {
        this.mainThreadListener = prtpMainThreadListener;
        this.message = str;
    }

    @Override
    public final void run() {
        // TAG and owner are read when the task runs, not when it is built.
        String TAG = this.mainThreadListener.controller.TAG;
        BuilderLogUtils.logAppend(new StringBuilder("--->stopConnect--success--object: ").append(this.mainThreadListener.controller.toString()).append("--"), this.message, TAG);
        this.mainThreadListener.listener.onSuccess(this.message);
    }
}
