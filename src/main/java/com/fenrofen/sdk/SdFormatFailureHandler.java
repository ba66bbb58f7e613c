/*
 * Forwards a message-only failure to the LowThresholdCallback holder's callback as code -1,
 * keeping the same message.
 */
package com.fenrofen.sdk;

// forwards failures to the holder's callback
public final class SdFormatFailureHandler implements FailureCallback {
    public final LowThresholdCallback holder;

    public SdFormatFailureHandler(LowThresholdCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
