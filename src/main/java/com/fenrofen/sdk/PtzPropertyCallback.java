/*
 * Extracts one named PTZ property from a JSON response string. On success
 * JsonUtil.getPtzPropertyValue pulls the value for propertyName, and that value goes to the
 * IPtzPropertyCallback; errors pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IPtzPropertyCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class PtzPropertyCallback implements IStringResultCallback {
    public final IPtzPropertyCallback callback;
    public final String propertyName;

    public PtzPropertyCallback(String propertyName, IPtzPropertyCallback callback) {
        this.callback = callback;
        this.propertyName = propertyName;
    }

    @Override
    public final void onError(int error, String errorCode) {
        this.callback.onError(error, errorCode);
    }

    /**
     * The caller receives only the extracted value, never the full response.
     */
    @Override
    public final void onSuccess(String responseStr) {
        this.callback.onSuccess(JsonUtil.getPtzPropertyValue(responseStr, this.propertyName));
    }
}
