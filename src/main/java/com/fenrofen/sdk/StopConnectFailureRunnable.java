package com.fenrofen.sdk;

/**
 * Hands a stopConnect failure to the listener. The owner and message are logged before the
 * listener runs.
 */
public final class StopConnectFailureRunnable implements Runnable {
    public final PrtpMainThreadListener mainThreadListener;
    public final String message;

    public StopConnectFailureRunnable(PrtpMainThreadListener prtpMainThreadListener, String str) {
        this.mainThreadListener = prtpMainThreadListener;
        this.message = str;
    }

    @Override
    public final void run() {
        // TAG and owner are read when the task runs, not when it is built.
        String TAG = this.mainThreadListener.controller.TAG;
        BuilderLogUtils.logAppend(new StringBuilder("--->stopConnect--failed--object: ").append(this.mainThreadListener.controller.toString()).append("--"), this.message, TAG);
        this.mainThreadListener.listener.onFailed(this.message);
    }
}
