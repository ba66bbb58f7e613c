package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/**
 * Passes the outcome straight through and drops the success payload string.
 */
public final class CallbackForwarder2 implements IStringResultCallback {
   public final ISetDeviceParamsCallback callback;

   public CallbackForwarder2(ISetDeviceParamsCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onError(int code, String msg) {
      this.callback.onFailed(code, msg);
   }

   @Override
   public void onSuccess(String data) {
      // The response data is not read, so any reply the server counts as success reaches the
      // caller as success.
      this.callback.onSuccess();
   }
}
