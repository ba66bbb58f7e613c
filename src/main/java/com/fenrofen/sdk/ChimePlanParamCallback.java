/*
 * Relays a string-result completion to an ISetDeviceParamsCallback and, on success, copies the
 * plan list string into the user's cached device params; errors keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class ChimePlanParamCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final String planList;
    public final ISetDeviceParamsCallback callback;

    public ChimePlanParamCallback(FenrofenUser fenrofenUser, String planList, ISetDeviceParamsCallback iSetDeviceParamsCallback) {
        this.user = fenrofenUser;
        this.planList = planList;
        this.callback = iSetDeviceParamsCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // The same string that was requested is cached before success is relayed; a null
        // mDeviceParams skips the caching but not the success call.
        FenrofenUser fenrofenUser = this.user;
        if (fenrofenUser.mDeviceParams != null) {
            fenrofenUser.mDeviceParams.setChimePlanList(this.planList);
        }
        this.callback.onSuccess();
    }
}
