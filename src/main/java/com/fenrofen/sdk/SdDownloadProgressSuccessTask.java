/*
 * A Runnable that, when run, passes its stored integer to the owner's callback onSuccess; the
 * value is not checked or clamped here.
 */
package com.fenrofen.sdk;

public final class SdDownloadProgressSuccessTask implements Runnable {
    public final ProgressCallbackHolder owner;
    public final int code;

    public SdDownloadProgressSuccessTask(ProgressCallbackHolder owner, int code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public final void run() {
        this.owner.callback.onSuccess(this.code);
    }
}
