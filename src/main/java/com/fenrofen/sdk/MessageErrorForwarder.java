package com.fenrofen.sdk;

/**
 * Failures carry no code, so -1 is passed to the LensSwitchSetCallback's callback with the message
 * unchanged.
 */
public final class MessageErrorForwarder implements FailureCallback {

  // Constructor accepting a LensSwitchSetCallback object and assigning it to holder
  public MessageErrorForwarder(LensSwitchSetCallback holder) {
    // Assign the passed holder object to the class field
    this.holder = holder;
  }

  // Declaring a variable to hold the LensSwitchSetCallback object
  public final LensSwitchSetCallback holder;

  // Implementing the onFailure method from the FailureCallback interface
  @Override
  public final void onFailure(String errorMessage) {
    // Calling the onFailed method on the 'holder.callback' object
    holder.setDeviceParamsCallback.onFailed(-1, errorMessage);
  }
}
