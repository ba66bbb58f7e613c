package com.fenrofen.sdk;

public final class ParamErrorForwarder implements FailureCallback {

  // Reference to the VoiceBellSleepDelayCallback instance
  public final VoiceBellSleepDelayCallback holder;

  public ParamErrorForwarder(VoiceBellSleepDelayCallback callback) {
    // Assigning the holder variable to the passed in callback instance
    this.holder = callback;
  }

  /**
   * Failures carry no code, so -1 is passed with the message unchanged.
   */
  @Override
  public final void onFailure(String errorMessage) {
    // Triggering the onFailed method of the holder's callback, passing in a failure code (-1) and the error message
    this.holder.callback.onFailed(-1, errorMessage);
  }
}
