/*
 * Turns the device's refresh reply, a JSON object keyed by numeric strings, into a RefreshInfo for
 * the caller. Each of the five known keys is copied only when it is present.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.RefreshInfo;
import com.fenrofen.sdk.callback.IGetRefreshInfoCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

/**
 * Parses the response JSON into a RefreshInfo and passes it to the caller.
 */
public final class RefreshInfoStringCallback implements IStringResultCallback {
    public final IGetRefreshInfoCallback callback;

    public RefreshInfoStringCallback(IGetRefreshInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String resultDataString) {
        try {
            BaseJSONObject json = new BaseJSONObject(resultDataString);
            RefreshInfo refreshInfo = new RefreshInfo();
            // Absent keys leave the matching RefreshInfo field untouched, so a reply of {"1010":1}
            // sets only the light status.
            if (json.has("1007")) {
                int rssi = json.optInt("1007");
                refreshInfo.setWifiStrength(rssi);
            }
            if (json.has("1010")) {
                int light = json.optInt("1010");
                refreshInfo.setLightStatus(light);
            }
            if (json.has("1013")) {
                int siren = json.optInt("1013");
                refreshInfo.setSirenTimeout(siren);
            }
            if (json.has("1014")) {
                int rgbLightStatus = json.optInt("1014");
                refreshInfo.setRgbLightStatus(rgbLightStatus);
            }
            if (json.has("269")) {
                int simIndex = json.optInt("269");
                refreshInfo.setSimIndex(simIndex);
            }
            // Success is reported even when none of the keys are present, which gives an unfilled
            // RefreshInfo.
            callback.onSuccess(refreshInfo);
        } catch (JSONException e) {
            // On a JSONException the trace is printed and the callback receives neither onSuccess
            // nor onFailed.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        callback.onFailed(errorCode, errorMsg);
    }
}
