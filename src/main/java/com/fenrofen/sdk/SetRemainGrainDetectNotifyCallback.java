/*
 * Adapts a string-result reply for the remaining-grain detection notify flag to an
 * ISetDeviceParamsCallback. Errors keep their code. On success, notify is cached in the user's
 * mDeviceParams, when present, before onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetRemainGrainDetectNotifyCallback implements IStringResultCallback{
  public final FenrofenUser user;
  public final int notify;
  public final ISetDeviceParamsCallback callback;

  public SetRemainGrainDetectNotifyCallback(FenrofenUser user, int notify, ISetDeviceParamsCallback res) {
    this.user = user;
    this.notify = notify;
    this.callback = res;
  }

  @Override
  public void onError(int code, String result) {
    this.callback.onFailed(code, result);
  }

  @Override
  public void onSuccess(String result) {
    // The reply string itself is discarded.
    if (this.user.mDeviceParams != null) {
      this.user.mDeviceParams.setRemainGrainDetectNotify(this.notify);
    }

    this.callback.onSuccess();
  }
}
