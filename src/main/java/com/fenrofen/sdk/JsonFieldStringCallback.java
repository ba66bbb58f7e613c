/*
 * Post-processes a string response. Errors pass through, and on success one string field is pulled
 * out of the JSON response and forwarded in place of the whole text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

public final class JsonFieldStringCallback implements IStringResultCallback {

    public final IStringResultCallback delegate;

    public JsonFieldStringCallback(IStringResultCallback delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onError(int error, String errorMsg) {
        delegate.onError(error, errorMsg);
    }

    @Override
    public final void onSuccess(String result) {
        // On a parse error the original response is forwarded unchanged.
        String field = result;
        try {
            BaseJSONObject json = new BaseJSONObject(result);
            // Every backslash is removed from the field; for example, a value a\"b is forwarded as
            // a"b.
            field = json.optString("827").replace("\\", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        delegate.onSuccess(field);
    }
}
