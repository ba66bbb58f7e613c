/*
 * Converts a string-result reply for the human detection level into an ISetDeviceParamsCallback.
 * On success, it writes seg into the user's cached mDeviceParams when present, before calling
 * onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetHumanDetLevelCallback implements IStringResultCallback {

  public final FenrofenUser user;
  public final int seg;
  public final ISetDeviceParamsCallback callback;

  public SetHumanDetLevelCallback(FenrofenUser user, int seg, ISetDeviceParamsCallback res) {
    this.user = user;
    this.seg = seg;
    this.callback = res;
  }

  @Override
  public void onError(int code, String result) {
    // The error code is forwarded unchanged.
    this.callback.onFailed(code, result);
  }

  @Override
  public void onSuccess(String result) {
    if (this.user.mDeviceParams != null) {
      this.user.mDeviceParams.setHumanDetLevel(this.seg);
    }

    this.callback.onSuccess();
  }
}
