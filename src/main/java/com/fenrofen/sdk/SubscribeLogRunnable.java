/*
 * When run, it hands the first entry of the controller's deviceLogCallbacks list to
 * DeviceLogCallbackHelper.handle. An empty list makes the run do nothing.
 */
package com.fenrofen.sdk;

public final class SubscribeLogRunnable implements Runnable {
    public final FenrofenIotController controller;
    public SubscribeLogRunnable(FenrofenIotController controller, String logName, int logMax, long startTime, String logDate) {
        this.controller = controller;
    }
    @Override
    public void run() {
        if (controller.deviceLogCallbacks.size() > 0) {
            DeviceLogCallbackHelper.handle(controller.deviceLogCallbacks.get(0));
        }
    }
}
