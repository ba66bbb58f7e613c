/*
 * Relays a pet feed plan write. On success, the plan string that was sent, not the device's reply,
 * is stored in the cached parameters before the caller hears of success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

// pet feed plan callback
public final class PetFeedPlanCallback implements IStringResultCallback {
    public final FenrofenUser user;

    public final String petFeedPlanList;

    public final ISetDeviceParamsCallback callback;

    public PetFeedPlanCallback(FenrofenUser user, String petFeedPlanList, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.petFeedPlanList = petFeedPlanList;
        this.callback = callback;
    }

    @Override
    public void onError(int errCode, String errMsg) {
        callback.onFailed(errCode, errMsg);
    }

    @Override
    public void onSuccess(String result) {
        // Skipped when no cached parameters exist; the caller still gets success.
        if (user.mDeviceParams != null) {
            user.mDeviceParams.setPetFeedPlanList(petFeedPlanList);
        }
        callback.onSuccess();
    }
}
