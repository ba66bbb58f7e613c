/*
 * Parses the reply to an NVR connectable query into an NvrConnectableInfo and always reports it
 * through onSuccess, while request errors pass through unchanged. The reply is a JSON object whose
 * "831" entry holds a second JSON text with the settings.
 */
package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.bean.NvrConnectableInfo;
import com.fenrofen.sdk.callback.INvrConnectableCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

// Wrapper to parse NVR connectable info from JSON response

public final class NvrConnectableParser implements IStringResultCallback {
    public final INvrConnectableCallback callback;

    public NvrConnectableParser(INvrConnectableCallback nvrConnectableCallback) {
        this.callback = nvrConnectableCallback;
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onError(int error, String errorMsg) {
        this.callback.onError(error, errorMsg);
    }

    @Override // com.fenrofen.sdk.callback.IStringResultCallback
    public final void onSuccess(String result) {
        NvrConnectableInfo nvrConnectableInfo = new NvrConnectableInfo();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(result);
            // Without "831", or without "enable" inside it, the info goes out as freshly
            // constructed.
            if (baseJSONObject.has("831")) {
                String string = baseJSONObject.optString("831");
                BaseJSONObject settingJson = new BaseJSONObject(string);
                if (settingJson.has("enable")) {
                    nvrConnectableInfo.setConnectable(settingJson.optInt("enable", 0));
                    nvrConnectableInfo.setNvrId(settingJson.optString("nvr_name", ""));
                    // Added is derived from the name, so an empty or absent nvr_name gives added
                    // false.
                    nvrConnectableInfo.setAdded(!TextUtils.isEmpty(nvrConnectableInfo.getNvrId()));
                    // A missing online field counts as online. Example:
                    // {"enable":1,"nvr_name":"n1"} gives connectable 1, nvrId n1, added true,
                    // online true.
                    nvrConnectableInfo.setOnline(settingJson.optInt("online", 1) == 1);
                }
            }
        } catch (JSONException e) {
            // A parse error is only printed, and the partly filled info is still delivered below.
            e.printStackTrace();
        }
        this.callback.onSuccess(nvrConnectableInfo);
    }
}
