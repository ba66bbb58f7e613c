package com.fenrofen.sdk;

/**
 * Runnable that passes a result value to the listener's callback.
 */
public final class SdRecordDeleteSuccessTask implements Runnable {

    // The SdRecordDeleteListener instance that holds the callback.
    public final SdRecordDeleteListener holder;

    // The value passed to the callback.
    public final int value;

    // Constructor to initialize the holder and value properties.
    public SdRecordDeleteSuccessTask(SdRecordDeleteListener listener, int deleteValue) {
        // Initialize the holder to hold the callback for success/failure handling.
        this.holder = listener;

        // Initialize the value passed to the callback.
        this.value = deleteValue;
    }

    // Override the run method from the Runnable interface to execute the success callback.
    @Override
    public final void run() {
        // Execute the success callback method from the holder with the value result.
        holder.callback.onSuccess(value);
    }
}
