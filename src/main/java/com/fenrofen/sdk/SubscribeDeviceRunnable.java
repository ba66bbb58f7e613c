/*
 * Defers a device subscription: run passes the captured set to controller.subscribeDeviceNow. The
 * set is held by reference, so changes made to it before run executes are what get subscribed.
 */
package com.fenrofen.sdk;

import java.util.HashSet;

// Runnable to subscribe devices
public final class SubscribeDeviceRunnable implements Runnable {
    public final FenrofenIotController controller;
    public final HashSet devices;

    public SubscribeDeviceRunnable(FenrofenIotController controller, HashSet devices) {
        this.controller = controller;
        this.devices = devices;
    }

    @Override
    public void run() {
        controller.subscribeDeviceNow(devices);
    }
}
