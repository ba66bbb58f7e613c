/*
 * Sends a failure message to the H265SetCallback's parameter callback with fixed code -1.
 */
package com.fenrofen.sdk;

public final class ReportFailureCallback implements FailureCallback {
   public final H265SetCallback target;

   public ReportFailureCallback(H265SetCallback target) {
      this.target = target;
   }

   @Override
   public void onFailure(String msg) {
      target.setDeviceParamsCallback.onFailed(-1, msg);
   }
}
