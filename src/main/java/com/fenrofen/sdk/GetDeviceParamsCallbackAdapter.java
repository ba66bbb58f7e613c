package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;

/**
 * Callback adapter for device params query. Stores the result in FenrofenUser.mDeviceParams
 * and forwards it to the original IGetDeviceParamsCallback; a null result is reported
 * as a parse error.
 */
public final class GetDeviceParamsCallbackAdapter implements IGetDeviceParamsCallback {

    /**
     * The user whose cached mDeviceParams is replaced on every non-null result.
     */
    public final FenrofenUser user;
    public final IGetDeviceParamsCallback cb;

    public GetDeviceParamsCallbackAdapter(FenrofenUser user, IGetDeviceParamsCallback c) {
        this.user = user;
        this.cb = c;
    }

    @Override
    public void onFailed(int errorCode, String errorMessage) {
        cb.onFailed(errorCode, errorMessage);
    }

    @Override
    public void onSuccess(DeviceParams dp) {
        // A null result counts as a failure with code 101, so the cached params are never set to
        // null here.
        if (dp == null) {
            cb.onFailed(101, "Parse json error");
            return;
        }
        // The cache is written before the callback runs, so the callback already sees the new
        // params in user.mDeviceParams.
        user.mDeviceParams = dp;
        cb.onSuccess(user.mDeviceParams);
    }

}
