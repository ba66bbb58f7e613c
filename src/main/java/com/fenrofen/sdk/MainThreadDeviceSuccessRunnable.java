package com.fenrofen.sdk;

/**
 * Delivers a string result to the source's listener when run.
 */
public final class MainThreadDeviceSuccessRunnable implements Runnable {
    public final MainThreadDeviceListener source;
    public final String result;
    public MainThreadDeviceSuccessRunnable(MainThreadDeviceListener source, String result) {
        this.source = source;
        this.result = result;
    }
    @Override
    public void run() {
        source.listener.onSuccess(result);
    }
}
