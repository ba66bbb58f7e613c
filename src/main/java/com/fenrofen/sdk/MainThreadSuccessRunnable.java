package com.fenrofen.sdk;

/**
 * Runnable that delivers a success message to the adapter's listener.
 */
public final class MainThreadSuccessRunnable implements Runnable {

  /**
   * The listener is read from the holder when run() executes, not at construction, so it must be
   * set by then.
   */
  public final MainThreadListenerAdapter holder;
  public final String successMessage;

  public MainThreadSuccessRunnable(MainThreadListenerAdapter holder, String successMessage) {
    // Initialize the holder and success message.
    this.holder = holder;
    this.successMessage = successMessage;
  }

  @Override
  public final void run() {
    // Execute the onSuccess method on the holder's listener with the success message.
    this.holder.listener.onSuccess(successMessage);
  }
}
