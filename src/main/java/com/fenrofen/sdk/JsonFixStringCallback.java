/*
 * Rewrites one field of a device's JSON reply before forwarding it to the wrapped callback; errors
 * pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

public final class JsonFixStringCallback implements IStringResultCallback {
    public final IStringResultCallback callback;

    public JsonFixStringCallback(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        // Field "827" arrives as an escaped string; replace it with a real JSON array
        try {
            BaseJSONObject obj = new BaseJSONObject(result);
            // Every backslash is stripped, so a value such as [\"a\"] becomes ["a"] and can then
            // be parsed as an array.
            String str = obj.optString("827").replace("\\", "");
            BaseJSONArray jsonArr = new BaseJSONArray(str);
            obj.putOpt("827", jsonArr);
            // If either parse throws JSONException, result keeps the original text and is
            // forwarded as it was received.
            result = obj.toString();
        } catch (JSONException e) {
        }
        this.callback.onSuccess(result);
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onError(code, error);
    }
}
