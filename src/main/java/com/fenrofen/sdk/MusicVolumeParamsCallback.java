package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IGetMusicVolumeCallback;

/**
 * Class that implements the {@link IGetDeviceParamsCallback} interface to handle the success or failure of
 * fetching device parameters related to music volume. It updates the user's device parameters
 * and passes the result to the provided {@link IGetMusicVolumeCallback} callback.
 */
public final class MusicVolumeParamsCallback implements IGetDeviceParamsCallback {

  // The user whose device parameters are being updated with the fetched music volume settings.
  public final FenrofenUser user;

  // The callback to notify about the success or failure of fetching music volume.
  public final IGetMusicVolumeCallback iGetMusicVolumeCallback;

  // Constructor initializing the user and iGetMusicVolumeCallback variables.
  public MusicVolumeParamsCallback(FenrofenUser user, IGetMusicVolumeCallback iGetMusicVolumeCallback) {
    // Assign the provided user object to the class-level variable.
    this.user = user;

    // Assign the provided callback to handle success or failure of music volume retrieval.
    this.iGetMusicVolumeCallback = iGetMusicVolumeCallback;
  }

  // Handles failure when the device parameters could not be retrieved.
  @Override
  public final void onFailed(int errorCode, String errorMessage) {
    // Notify the user via the callback that the operation failed, passing the error code and message.
    this.iGetMusicVolumeCallback.onFailed(errorCode, errorMessage);
  }

  // Handles success when the device parameters are successfully fetched.
  @Override
  public final void onSuccess(DeviceParams deviceParams) {
    // If the fetched deviceParams is null, notify the callback with an error code and an error message.
    if (deviceParams == null) {
      // A null result counts as a parse error with code 101, and the cached params stay untouched.
      // Otherwise the cache is replaced before onSuccess, so the volume reported is read from the
      // new cache.
      this.iGetMusicVolumeCallback.onFailed(101, "Parse json error");
      return;
    }

    // Assign the fetched deviceParams to the user's mDeviceParams variable.
    this.user.mDeviceParams = deviceParams;

    // Notify the callback with the music volume retrieved from the deviceParams.
    this.iGetMusicVolumeCallback.onSuccess(this.user.mDeviceParams.getMusicVolume());
  }
}
