/*
 * Thin public front for PhoneStatusMonitor: start and stop post the monitor's start and stop
 * messages to the looper passed at construction, so listening begins and ends on that looper's
 * thread.
 */
package com.amap.location.sdk.phonestat;

import android.os.Looper;

import com.amap.location.sdk.phonestat.monitor.PhoneStatusMonitor;

public class PhoneStatusFacade {

    private PhoneStatusMonitor monitor;

    public PhoneStatusFacade(Looper looper) {
        monitor = new PhoneStatusMonitor(looper);
    }

    private void startMonitoring() {
        monitor.startListening();
    }

    private void stopMonitoring() {
        monitor.stopListening();
    }

    public void start() {
        startMonitoring();
    }

    public void stop() {
        stopMonitoring();
    }

}
