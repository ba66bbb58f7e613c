/*
 * Runnable that, when run, reports a failure with code -1 and the stored message to the callback
 * held by the given delete listener.
 */
package com.fenrofen.sdk;

public final class FailureRunnable implements Runnable {
       public final SdRecordDeleteListener holder;
       public final String message;

       public FailureRunnable(SdRecordDeleteListener holder, String message) {
           this.holder = holder;
           this.message = message;
       }

       @Override
       public void run() {
           this.holder.callback.onFailed(-1, this.message);
       }
   }
