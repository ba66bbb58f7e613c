/*
 * Turns a message-only failure into the holder's device-params failure with code -1, keeping the
 * message unchanged.
 */
package com.fenrofen.sdk;

// forwards failures to the holder's callback
public final class ConfigFailureHandler implements FailureCallback {
    public final SmartPolygonRoiCallback holder;

    public ConfigFailureHandler(SmartPolygonRoiCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onFailure(String errorMsg) {
        holder.callback.onFailed(-1, errorMsg);
    }
}
