/*
 * Relays a string-result request to a device-params callback: an error keeps its code and message,
 * and a success drops the result string and reports plain success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SetParamsCallbackRelay implements IStringResultCallback {

    public final ISetDeviceParamsCallback cb;

    public SetParamsCallbackRelay(ISetDeviceParamsCallback cb) {
        this.cb = cb;
    }

    @Override
    public void onError(int error, String errorMsg) {
        cb.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        cb.onSuccess();
    }
}
