/*
 * Adapts a plain failure message to an IStringResultCallback error, always using code -1 because
 * only text is given.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ErrorForwardingCallback implements FailureCallback {
   public final IStringResultCallback callback;

   public ErrorForwardingCallback(IStringResultCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onFailure(String msg) {
      this.callback.onError(-1, msg);
   }
}
