/*
 * Runnable that delivers a stop-scan success message to the StopScanListener's listener, so the
 * delivery can be posted to the main thread.
 */
package com.fenrofen.sdk;

public final class ScanSuccessTask implements Runnable {

    public final String message;
    public final StopScanListener owner;

    public ScanSuccessTask(StopScanListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        // The listener is read from owner at run time.
        owner.listener.onSuccess(message);
    }
}
