/*
 * Converts a string-only error into onFailed with code -1 on the callback field of the given
 * SleepRemindCallback.
 */
package com.fenrofen.sdk;

public final class SleepRemindFailureAdapter implements ErrorCallback {
    public final SleepRemindCallback sleepRemindCallback;

    public SleepRemindFailureAdapter(SleepRemindCallback sleepRemindCallback) {
        this.sleepRemindCallback = sleepRemindCallback;
    }

    @Override
    public void onFailure(String error) {
        this.sleepRemindCallback.callback.onFailed(-1, error);
    }
}
