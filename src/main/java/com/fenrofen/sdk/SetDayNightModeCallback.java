/*
 * Adapts a string-result reply for setting day/night mode to an ISetDeviceParamsCallback. Errors
 * pass through with their code. On success, the user's cached mDeviceParams receives the new mode
 * before onSuccess fires.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetDayNightModeCallback implements IStringResultCallback {

  public final FenrofenUser user;
  public final int mode;
  public final ISetDeviceParamsCallback callback;

  public SetDayNightModeCallback(FenrofenUser user, int mode, ISetDeviceParamsCallback res) {
    this.user = user;
    this.mode = mode;
    this.callback = res;
  }

  @Override
  public void onError(int code, String result) {
    this.callback.onFailed(code, result);
  }

  @Override
  public void onSuccess(String result) {
    // When no params are cached yet, the update is skipped but success is still reported.
    if (this.user.mDeviceParams != null) {
      this.user.mDeviceParams.setDayNightMode(this.mode);
    }

    this.callback.onSuccess();
  }
}
