/*
 * Decorates an ISetDeviceParamsCallback. On success, it records enable as the mechanical chime
 * setting in the user's cached mDeviceParams, if any, then forwards success. Failures are
 * forwarded as they are.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetMechanicalChimeCallback implements ISetDeviceParamsCallback {

  public final FenrofenUser user;
  public final int enable;
  public final ISetDeviceParamsCallback callback;

  public SetMechanicalChimeCallback(FenrofenUser user, int enable, ISetDeviceParamsCallback res) {
    this.user = user;
    this.enable = enable;
    this.callback = res;
  }

  @Override
  public void onFailed(int code, String result) {
    this.callback.onFailed(code, result);
  }

  @Override
  public void onSuccess() {
    if (this.user.mDeviceParams != null) {
      this.user.mDeviceParams.setMechanicalChimeEnable(this.enable);
    }

    this.callback.onSuccess();
  }
}
