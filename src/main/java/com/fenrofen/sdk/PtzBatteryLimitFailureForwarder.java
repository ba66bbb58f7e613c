package com.fenrofen.sdk;

/**
 * Handles error responses by forwarding the failure callback with a custom error message.
 */
public final class PtzBatteryLimitFailureForwarder implements FailureCallback {

  // Holds a reference to the PtzBatteryLimitCallback object.
  public final PtzBatteryLimitCallback holder;

  public PtzBatteryLimitFailureForwarder(PtzBatteryLimitCallback batteryLimitCallback) {
    // Store the reference to the batteryLimitCallback.
    this.holder = batteryLimitCallback;
  }

  /**
   * The failure carries no code of its own, so -1 is passed with the message unchanged.
   */
  @Override
  public final void onFailure(String errorMessage) {
    // Forward the failure callback with a custom error code (-1) and the provided error message.
    this.holder.callback.onFailed(-1, errorMessage);
  }
}
