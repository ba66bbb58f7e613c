/*
 * Sends a message-only failure with code -1 to the RgbLightColorSetCallback's
 * setDeviceParamsCallback field. Like WifiFrequencyFailureForwarder, it uses that field name
 * rather than callback.
 */
package com.fenrofen.sdk;

public final class RgbLightColorFailureForwarder implements FailureCallback {
    public final RgbLightColorSetCallback source;

    public RgbLightColorFailureForwarder(RgbLightColorSetCallback source) {
        this.source = source;
    }

    @Override
    public void onFailure(String msg) {
        source.setDeviceParamsCallback.onFailed(-1, msg);
    }
}
