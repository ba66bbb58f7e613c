/*
 * Narrows a refresh-info result to its light status for a refresh-flight callback, and passes
 * errors on unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RefreshInfo;
import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;
import com.fenrofen.sdk.callback.IRefreshFlightCallback;

/** IGetRefreshInfoCallback that extracts light status and forwards to IRefreshFlightCallback. */
public final class RefreshInfoCallback implements IGetRefreshInfoCallback {
    public final IRefreshFlightCallback callback;

    public RefreshInfoCallback(IRefreshFlightCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(RefreshInfo refreshInfo) {
        // A success with a null object is treated as a parse failure and reported as 101, so the
        // caller never receives a status from a missing result.
        if (refreshInfo == null) {
            this.callback.onFailed(101, "Parse json error");
        } else {
            this.callback.onSuccess(refreshInfo.getLightStatus());
        }
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        this.callback.onFailed(errorCode, errorMessage);
    }
}
