/*
 * Bridges a string-result request to an NVR search callback: errors pass through unchanged, and
 * the raw success reply goes to JsonUtil.getNvrSearchInfo along with the same callback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.INVRSearchCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class NvrSearchCallback implements IStringResultCallback {
   public final INVRSearchCallback callback;

   public NvrSearchCallback(INVRSearchCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onError(int code, String msg) {
      this.callback.onError(code, msg);
   }

   @Override
   public void onSuccess(String response) {
      JsonUtil.getNvrSearchInfo(response, this.callback);
   }
}
