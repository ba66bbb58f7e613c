/*
 * Routes a failure message to the inner callback of the RGB light setting callback as a failed
 * result, always with code -1.
 */
package com.fenrofen.sdk;

public final class RgbLightFailureNotifier implements FailureCallback {

    public final RgbLightSettingCallback rgbLightSettingCallback;

    public RgbLightFailureNotifier(RgbLightSettingCallback rgbLightSettingCallback) {
        this.rgbLightSettingCallback = rgbLightSettingCallback;
    }

    @Override
    public void onFailure(String msg) {
        rgbLightSettingCallback.callback.onFailed(-1, msg);
    }
}
