/*
 * Reports failures through the holder's cb field, not callback, as onFailed with code -1 and the
 * original message.
 */
package com.fenrofen.sdk;

public final class SoundDetEnableFailureHandler implements FailureCallback {
    public final SoundDetEnableCallback holder;

    public SoundDetEnableFailureHandler(SoundDetEnableCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.cb.onFailed(-1, errorMsg);
    }
}
