/*
 * Runnable that restarts the IoT info fetch for the ConnectionCheckTimerTask's user. Pending
 * requests tagged getIotInfoTag are cancelled before a new getIotInfoV2 call is issued with an
 * ErrorFlagCallback.
 */
package com.fenrofen.sdk;

public final class IotInfoRefresher implements Runnable {
    public final ConnectionCheckTimerTask task;

    public IotInfoRefresher(ConnectionCheckTimerTask connectionCheckTimerTask) {
        this.task = connectionCheckTimerTask;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.task.user.cancelRequest("getIotInfoTag");
        this.task.user.getIotInfoV2(new ErrorFlagCallback(this), 0);
    }
}
