package com.fenrofen.sdk;

/**
 * Failures carry no code, so -1 is passed to the WirelessChimeSongCallback's callback with the
 * message unchanged.
 */
public final class WirelessChimeSongFailureForwarder implements FailureCallback {

  // Constructor accepting a WirelessChimeSongCallback object to initialize the holder
  public WirelessChimeSongFailureForwarder(WirelessChimeSongCallback wirelessChimeSongCallback) {
    // Assigning the passed wirelessChimeSongCallback to the holder variable
    this.holder = wirelessChimeSongCallback;
  }

  // Declaring the holder variable to store a WirelessChimeSongCallback object
  public final WirelessChimeSongCallback holder;

  // Overriding the onFailure method from the FailureCallback interface
  @Override
  public final void onFailure(String errorMessage) {
    // Using the holder's callback to notify the failure with an error message
    this.holder.callback.onFailed(-1, errorMessage);
  }
}
