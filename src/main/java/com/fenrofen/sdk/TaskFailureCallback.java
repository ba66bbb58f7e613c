/*
 * Turns a failure message into an onFailed call with code -1 on the SetBabyHeadFrameCallback's
 * stored callback.
 */
package com.fenrofen.sdk;

public final class TaskFailureCallback implements FailureCallback {
   public final SetBabyHeadFrameCallback target;

   public TaskFailureCallback(SetBabyHeadFrameCallback target) {
      this.target = target;
   }

   @Override
   public void onFailure(String msg) {
      this.target.callback.onFailed(-1, msg);
   }
}
