/*
 * When run, passes a recording failure message to the wrapper's device listener;
 * StartRecordMp4Listener posts it onto the main thread.
 */
package com.fenrofen.sdk;

public final class ErrorDispatchRunnable implements Runnable {
    public final StartRecordMp4Listener wrapper;
    public final String errorMsg;

    public ErrorDispatchRunnable(StartRecordMp4Listener wrapper, String errorMsg) {
        this.wrapper = wrapper;
        this.errorMsg = errorMsg;
    }

    @Override
    public void run() {
        wrapper.listener.onFailed(errorMsg);
    }
}
