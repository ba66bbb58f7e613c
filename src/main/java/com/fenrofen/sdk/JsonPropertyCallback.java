/*
 * Narrows a JSON string result to a single property. On success, the value stored under key is
 * pulled out with JsonUtil and handed on; errors are forwarded unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringPropertyCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.utils.JsonUtil;

public final class JsonPropertyCallback implements IStringResultCallback {
    public final IStringPropertyCallback callback;
    public final String key;

    public JsonPropertyCallback(String key, IStringPropertyCallback callback) {
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void onSuccess(String s) {
        // Only the named property reaches the caller; the rest of the payload is dropped.
        String value = JsonUtil.getStringPropertyValue(s, key);
        callback.onSuccess(value);
    }

    @Override
    public void onError(int apiCode, String message) {
        callback.onError(apiCode, message);
    }
}
