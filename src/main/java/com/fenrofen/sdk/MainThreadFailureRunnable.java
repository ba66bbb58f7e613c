package com.fenrofen.sdk;

/**
 * Runnable class to handle the failure of an operation.
 * It passes the error message to the adapter's listener.
 */
public final class MainThreadFailureRunnable implements Runnable {

    // Adapter that holds the listener to notify
    public final MainThreadListenerAdapter holder;

    // Error message describing the failure
    public final String errorMessage;

    // Constructor to initialize the MainThreadListenerAdapter and error message
    public MainThreadFailureRunnable(MainThreadListenerAdapter adapter, String errorMessage) {
        // Initialize the holder adapter and error message
        this.holder = adapter;
        // The message is forwarded unchanged. The listener is read from the adapter when run()
        // executes.
        this.errorMessage = errorMessage;
    }

    /**
     * This method is called when the Runnable is executed.
     * It triggers the onFailed callback on the listener with the error message.
     */
    @Override
    public final void run() {
        // Notify the listener that the operation has failed, providing the error message
        this.holder.listener.onFailed(this.errorMessage);
    }
}
