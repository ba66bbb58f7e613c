/*
 * Parses a JSON string reply into laser and tease mode integers for the refresh callback; reply
 * errors pass on with their code and message.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshLaserAndTeaseModeCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

public final class LaserAndTeaseModeParser implements IStringResultCallback {
    public final IRefreshLaserAndTeaseModeCallback callback;

    public LaserAndTeaseModeParser(IRefreshLaserAndTeaseModeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        this.callback.onFailed(errorCode, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        int teaseMode=0;
        try {
            BaseJSONObject json = new BaseJSONObject(result);
            // Keys 291 and 292 hold the laser and tease modes; a reply with only one of them still
            // succeeds, with the other reported as 0.
            if (json.has("291") || json.has("292")) {
                int laserMode;
                if (json.has("291")) {
                    laserMode = json.optInt("291");
                } else {
                    laserMode = 0;
                }

                if (json.has("292")) {
                    teaseMode = json.optInt("292");
                }

                // For example, a reply holding only key 291 calls onSuccess with the optInt value
                // of 291 and a tease mode of 0.
                this.callback.onSuccess(laserMode, teaseMode);
            }
        } catch (JSONException e) {
            // When the JSON cannot be parsed, the failure callback gets -1 and the parse error.
            e.printStackTrace();
            this.callback.onFailed(-1, e.getMessage());
        }

    }
}
