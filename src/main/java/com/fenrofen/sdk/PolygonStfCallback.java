/*
 * Adapts a string-result request to an ISetDeviceParamsCallback for the polygon setting. On
 * success the polygon string is written into the user's device parameters, then the caller is
 * signalled; errors become onFailed with the same code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class PolygonStfCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String polygon;
    public final ISetDeviceParamsCallback callback;

    public PolygonStfCallback(FenrofenUser fenrofenUser, String str, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.polygon = str;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // When the user has no parameter object, nothing is stored and the caller is still
        // notified.
        if (this.user.mDeviceParams != null) {
            this.user.mDeviceParams.setPolygonStf(this.polygon);
        }
        this.callback.onSuccess();
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }
}
