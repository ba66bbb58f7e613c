/*
 * Gives each instance a unique, increasing id from a shared counter. Both outcomes release that id
 * before calling the matching handler; success passes null as its result.
 */
package com.fenrofen.sdk.ble;

import java.util.concurrent.atomic.AtomicLong;

public abstract class RequestIdCallback implements FenrofenBleOpCallback {
    public static final AtomicLong nextRequestId = new AtomicLong(0L);
    /**
     * getAndIncrement hands out 0 to the first instance, then 1, and so on, with no duplicates
     * across threads.
     */
    public final long requestId = nextRequestId.getAndIncrement();

    @Override
    public void onSuccess() {
        releaseRequest(requestId);
        handleSuccess(null);
    }

    @Override
    public void onFail(int status, String msg) {
        releaseRequest(requestId);
        handleFailure(status, msg);
    }

    public abstract void releaseRequest(long requestId);

    public abstract void handleSuccess(String s);

    public abstract void handleFailure(int status, String msg);
}
