/*
 * Reads the integer property keyed "1018" from a device's reply and hands it to an integer
 * callback. Errors pass through with their original code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IIntegerPropertyCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class IntegerPropertyParser implements IStringResultCallback {
    public final IIntegerPropertyCallback callback;

    public IntegerPropertyParser(IIntegerPropertyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // Parsing is left to getIntegerPropertyValue, and success is reported with whatever value
        // it returns.
        this.callback.onSuccess(JsonUtil.getIntegerPropertyValue(result, "1018"));
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onError(code, error);
    }
}
