/*
 * Turns a string reply into a temperature and humidity pair for the refresh callback. Temperature
 * passes through SdkUtils.getTemperature, and humidity is used as it is.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IRefreshTempAndHumCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.SdkUtils;

import org.json.JSONException;

public final class TempHumResultCallback implements IStringResultCallback {
    public final IRefreshTempAndHumCallback callback;

    public TempHumResultCallback(IRefreshTempAndHumCallback iRefreshTempAndHumCallback) {
        this.callback = iRefreshTempAndHumCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onFailed(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(result);
            // "1008" holds the temperature, "1009" the humidity
            if (baseJSONObject.has("1008") || baseJSONObject.has("1009")) {
                float temperature = baseJSONObject.has("1008") ? (float) SdkUtils.getTemperature(baseJSONObject.optDouble("1008")) : 0.0f;
                float humidity = baseJSONObject.has("1009") ? (float) baseJSONObject.optDouble("1009") : 0.0f;
                this.callback.onSuccess(temperature, humidity);
            } else {
                this.callback.onFailed(-1, result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFailed(-1, e.getMessage());
        }
    }
}
