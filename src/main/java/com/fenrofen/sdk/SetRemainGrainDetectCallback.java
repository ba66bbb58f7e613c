/*
 * Turns a string-result reply for remaining-grain detection into an ISetDeviceParamsCallback. On
 * success it caches the new setting in the user's mDeviceParams; errors are forwarded with their
 * code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public final class SetRemainGrainDetectCallback implements IStringResultCallback {

  public final FenrofenUser user;
  public final int detect;
  public final int recvMode;
  public final ISetDeviceParamsCallback callback;

  public SetRemainGrainDetectCallback(FenrofenUser user, int detect, int recvMode, ISetDeviceParamsCallback res) {
    this.user = user;
    this.detect = detect;
    this.recvMode = recvMode;
    this.callback = res;
  }

  @Override
  public void onError(int code, String result) {
    this.callback.onFailed(code, result);
  }

  @Override
  public void onSuccess(String result) {
    if (this.user.mDeviceParams != null) {
      // The cached value is a JSON string built from both ints. For example, detect 1 and recvMode
      // 2 give an object with enable 1 and mode 2.
      BaseJSONObject obj = new BaseJSONObject();
      obj.put("enable", this.detect);
      obj.put("mode", this.recvMode);
      this.user.mDeviceParams.setRemainGrainDetect(obj.toString());
    }

    this.callback.onSuccess();
  }
}
