/*
 * Decorates an ISetDeviceParamsCallback so that a successful time-format change is cached in the
 * user's mDeviceParams, when present, before success is forwarded. Failures pass straight through.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;

public final class SetTimeFormatEnableCallback implements ISetDeviceParamsCallback {

  public final FenrofenUser user;
  public final boolean enable;
  public final ISetDeviceParamsCallback callback;

  public SetTimeFormatEnableCallback(FenrofenUser user, boolean enable, ISetDeviceParamsCallback res) {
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
      // The cache stores an int, so true becomes 1 and false becomes 0.
      this.user.mDeviceParams.setTimeFormatEnable(this.enable ? 1 : 0);
    }
    this.callback.onSuccess();
  }
}
