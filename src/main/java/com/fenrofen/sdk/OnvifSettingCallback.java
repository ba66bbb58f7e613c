/*
 * Handles the reply to an ONVIF setting request. A reply containing the text "failed" counts as a
 * failure even though it arrives through onSuccess, and its errcode is read from nested JSON and
 * reported. Any other reply stores the requested enable flag and password in the cached device
 * params and reports success.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

public final class OnvifSettingCallback implements IStringResultCallback {

    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;
    public final int onvifEnable;
    public final String onvifPwd;

    public OnvifSettingCallback(int onvifEnable, FenrofenUser user,
                         ISetDeviceParamsCallback callback, String onvifPwd) {
        this.user = user;
        this.callback = callback;
        this.onvifEnable = onvifEnable;
        this.onvifPwd = onvifPwd;
    }

    @Override
    public void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    @Override
    public void onSuccess(String data) {
        Logger.d(user.TAG, "--->setOnvif2: " + data);
        // This is a plain substring test, so a reply with "failed" anywhere in it takes this
        // branch.
        if (data.contains("failed")) {
            int error = 0;
            try {
                BaseJSONObject iot = new BaseJSONObject(data).optBaseJSONObject("iot");
                // The errcode sits in a JSON string under the "865" key of the iot object; with no
                // iot object the text parsed next is empty.
                String response = iot == null ? "" : iot.optString("865");
                error = new BaseJSONObject(response).optInt("errcode");
                Logger.d(user.TAG, "--->setOnvif2: " + response);
            } catch (JSONException e) {
                // A malformed failure reply is still reported, with the same code as a missing
                // errcode.
                Logger.d(user.TAG, "--->setOnvif2: " + e);
            }
            callback.onFailed(error, "failed");
        } else {
            if (user.mDeviceParams != null) {
                user.mDeviceParams.setOnvifEnable(onvifEnable);
                user.mDeviceParams.setOnvifPwd(onvifPwd);
                // Status is set to 1 whenever the password is stored, whatever the enable value.
                user.mDeviceParams.setOnvifPwdStatus(1);
            }
            callback.onSuccess();
        }
    }
}
