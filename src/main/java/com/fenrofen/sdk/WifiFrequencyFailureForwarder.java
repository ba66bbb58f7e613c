/*
 * Sends a message-only failure with code -1 to the WifiFrequencySetCallback's
 * setDeviceParamsCallback field, the same field name that RgbLightColorFailureForwarder targets.
 */
package com.fenrofen.sdk;

public final class WifiFrequencyFailureForwarder implements FailureCallback {
    public final WifiFrequencySetCallback source;

    public WifiFrequencyFailureForwarder(WifiFrequencySetCallback source) {
        this.source = source;
    }

    @Override
    public void onFailure(String msg) {
        source.setDeviceParamsCallback.onFailed(-1, msg);
    }
}
