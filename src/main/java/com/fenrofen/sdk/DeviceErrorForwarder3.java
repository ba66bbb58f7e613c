package com.fenrofen.sdk;

/**
 * Reports an ImageQualityCallback failure to its callback as error -1.
 */
public final class DeviceErrorForwarder3 implements FailureCallback {

    public final ImageQualityCallback source;

    public DeviceErrorForwarder3(ImageQualityCallback source) {
        this.source = source;
    }

    @Override
    public final void onFailure(String errorMsg) {
        source.callback.onFailed(-1, errorMsg);
    }
}
