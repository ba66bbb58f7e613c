/*
 * Adapts a string-result callback to the SD card format callback: errors pass on with their code
 * and message, while a success drops the result string and reports plain success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISDCardFormatCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;

public final class SdCardFormatCallbackAdapter implements IStringResultCallback {

    public final ISDCardFormatCallback callback;

    public SdCardFormatCallbackAdapter(ISDCardFormatCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        callback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        callback.onSuccess();
    }
}
