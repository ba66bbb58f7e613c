/*
 * Adapts a string-result callback to a device-params callback. Errors pass through with code and
 * message unchanged, and success discards the result string and calls the no-argument onSuccess.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

/** Reports success or failure directly to the wrapped callback. */
public final class ConfigRequestHolder implements IStringResultCallback {
    public final ISetDeviceParamsCallback callback;

    public ConfigRequestHolder(ISetDeviceParamsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess();
    }
}
