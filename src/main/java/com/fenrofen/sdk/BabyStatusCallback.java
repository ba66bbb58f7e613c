/*
 * Parses a baby-status reply and hands the integer stored under key "863" to the consumer; server
 * errors are forwarded with their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshBabyStatusCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

/**
 * Callback handler for baby status refresh.
 * On success, parses JSON for key "863" and delivers the value as int.
 */
public final class BabyStatusCallback implements IStringResultCallback {

    public final IRefreshBabyStatusCallback callback;

    public BabyStatusCallback(IRefreshBabyStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String response) {
        try {
            BaseJSONObject json = new BaseJSONObject(response);
            // A reply without the key ends here, so the consumer receives no call at all.
            if (!json.has("863")) return;
            int value = json.has("863") ? json.optInt("863") : 0;
            callback.onSuccess(value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
