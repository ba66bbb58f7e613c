/*
 * Packages a success notification as a Runnable for an executor. run() reads the listener from the
 * StartRecordMp4Listener parent at that point and passes it the saved message.
 */
package com.fenrofen.sdk;

public final class IotSuccessRunnable implements Runnable {
    public final StartRecordMp4Listener parent;
    public final String message;

    public IotSuccessRunnable(StartRecordMp4Listener startRecordMp4Listener, String message) {
        this.parent = startRecordMp4Listener;
        this.message = message;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.parent.listener.onSuccess(this.message);
    }
}
