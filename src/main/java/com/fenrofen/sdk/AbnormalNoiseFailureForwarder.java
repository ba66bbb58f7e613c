/*
 * Turns a failure message from a FailureCallback into the holder's onFailed call, with error code
 * -1 because no code comes with the message.
 */
package com.fenrofen.sdk;

public final class AbnormalNoiseFailureForwarder implements FailureCallback {
    public final SetAbnormalNoiseCallback holder;

    public AbnormalNoiseFailureForwarder(SetAbnormalNoiseCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errMsg) {
        holder.callback.onFailed(-1, errMsg);
    }
}
