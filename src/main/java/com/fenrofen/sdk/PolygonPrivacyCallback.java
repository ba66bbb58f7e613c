/*
 * Completes a polygon privacy-area change. On success the polygon string is saved into the user's
 * cached device params and then the caller is told. An error is forwarded with its API code and
 * message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PolygonPrivacyCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String polygonPrivacy;
    public final ISetDeviceParamsCallback callback;

    public PolygonPrivacyCallback(FenrofenUser user, String polygonPrivacy, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.polygonPrivacy = polygonPrivacy;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // With no cached params there is nothing to update, yet success is still reported.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setPolygonPrivacy(polygonPrivacy);
        }
        callback.onSuccess();
    }

    @Override
    public void onError(int apiCode, String message) {
        callback.onFailed(apiCode, message);
    }
}
