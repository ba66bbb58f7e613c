/*
 * Rewrites the "827" entry of a successful JSON reply from an escaped string into a real JSON
 * array before passing the reply on. Errors pass straight through with their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

/** Forwarder: turns the escaped "827" string into a JSON array before forwarding the result. */
public final class EscapedJsonCallback implements IStringResultCallback {
    public final IStringResultCallback callback;

    public EscapedJsonCallback(IStringResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String successMsg) {
        String key = "827";
        String result = successMsg;
        try {
            BaseJSONObject json = new BaseJSONObject(result);
            // Every backslash is stripped so the text parses as an array, e.g. [\"x\"] becomes
            // ["x"]. putOpt then replaces the string, so toString emits a nested array.
            json.putOpt(key, new BaseJSONArray(json.optString(key).replace("\\", "")));
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.callback.onSuccess(result);
    }

    @Override
    public void onError(int code, String errorMsg) {
        this.callback.onError(code, errorMsg);
    }
}
