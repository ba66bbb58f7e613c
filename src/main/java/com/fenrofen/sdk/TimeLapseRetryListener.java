package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ITimeLapseRecordingCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;

/**
 * On success, calls {@link FenrofenDeviceController#getTimeLapseRecordingInfo(int, ITimeLapseRecordingCallback)} again.
 */
public final class TimeLapseRetryListener implements FenrofenDeviceListener {

  // Reference to the FenrofenDeviceController instance managing the camera device interactions.
  public final FenrofenDeviceController fenrofenDeviceController;

  // Value passed on to getTimeLapseRecordingInfo.
  public final int channel;

  // The callback for handling the result of the time-lapse recording info retrieval.
  public final ITimeLapseRecordingCallback iTimeLapseRecordingCallback;

  // Constructor that initializes the FenrofenDeviceController, channel, and iTimeLapseRecordingCallback.
  public TimeLapseRetryListener(FenrofenDeviceController fenrofenDeviceController, int channel, ITimeLapseRecordingCallback iTimeLapseRecordingCallback) {
    // Assign the fenrofenDeviceController to the class variable.
    this.fenrofenDeviceController = fenrofenDeviceController;

    // Assign the channel to the class variable.
    this.channel = channel;

    // Assign the iTimeLapseRecordingCallback to the class variable.
    this.iTimeLapseRecordingCallback = iTimeLapseRecordingCallback;
  }

  // Handles the failure callback when the request fails.
  @Override
  public final void onFailed(String errorMessage) {
    // Call the callback's onFailed method with an error code of 102 and the provided error message.
    this.iTimeLapseRecordingCallback.onFailed(102, errorMessage);
  }

  // Handles the success callback when the request is successful.
  @Override
  public final void onSuccess(String string) {
    // Call the getTimeLapseRecordingInfo method on the fenrofenDeviceController, passing the channel
    // and iTimeLapseRecordingCallback to retrieve the updated time-lapse recording info.
    this.fenrofenDeviceController.getTimeLapseRecordingInfo(this.channel, this.iTimeLapseRecordingCallback);
  }
}
