/*
 * Turns the raw string reply of an NVR add request into the form parsed by JsonUtil.getNvrAddInfo,
 * then hands it to the INVRAddCallback. Errors keep their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.INVRAddCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class NvrAddCallbackAdapter implements IStringResultCallback {
    public final INVRAddCallback callback;

    public NvrAddCallbackAdapter(INVRAddCallback iNVRAddCallback) {
        this.callback = iNVRAddCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onError(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        // Parsing runs on the thread that delivered the reply, before the callback is called.
        this.callback.onSuccess(JsonUtil.getNvrAddInfo(result));
    }
}
