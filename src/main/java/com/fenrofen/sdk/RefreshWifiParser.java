/*
 * Extracts the integer under "1007" from a device reply for a wifi refresh callback; request
 * errors keep their code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshWifiCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

public final class RefreshWifiParser implements IStringResultCallback {
    public final IRefreshWifiCallback callback;

    public RefreshWifiParser(IRefreshWifiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            BaseJSONObject json = new BaseJSONObject(result);
            // If "1007" is missing or the JSON is invalid, the failure callback fires.
            if(json.has("1007")) {
                this.callback.onSuccess(json.optInt("1007"));
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached when the key is absent or the JSON is invalid: a reply of {"1007":3} reports 3,
        // while {"x":1} ends here. The whole raw reply, not an error message, is sent as the error
        // text with code -1.
        this.callback.onFailed(-1, result);
    }

    @Override
    public void onError(int code, String error) {
        this.callback.onFailed(code, error);
    }
}
