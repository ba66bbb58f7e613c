/*
 * Parses a device reply into SDCardInfo for the callback. The reply is a JSON object with numeric
 * string keys; if it holds none of "114", "290", "115", "116", or is not valid JSON, the callback
 * gets neither onSuccess nor onFailed. Status comes from "290" when the camera supports the SD
 * card extension and from "114" otherwise, while capacity and remaining capacity always come from
 * "115" and "116".
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdCardInfoCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final ISDCardInfoCallback callback;

    public SdCardInfoCallback(FenrofenUser u, ISDCardInfoCallback cb) {
        this.user = u; this.callback = cb;
    }

    @Override
    public final void onSuccess(String responseStr) {
        try {
            BaseJSONObject totalJSonJO = new BaseJSONObject(responseStr);
            if (totalJSonJO.has("114")
                    || totalJSonJO.has("290")
                    || totalJSonJO.has("115")
                    || totalJSonJO.has("116")) {
                SDCardInfo sdCardInfo = new SDCardInfo();
                // The check uses the user's camera info, so the same reply can take its status
                // from different keys for different cameras.
                if (FenrofenDeviceUtil.isSupportSdCardExtension(user.cameraInfo)) {
                    JSONObject jsonObject290 = totalJSonJO.optJSONObject("290");
                    // If "290" is missing, which can happen when only 114, 115 or 116 came back,
                    // an empty object is used.
                    if (jsonObject290 == null) jsonObject290 = new JSONObject();
                    // A missing status defaults to -1, which the range check below turns into 7.
                    int sdCardStatus = jsonObject290.optInt("status", -1);
                    // Translate extended status codes: 2 -> 3, 3 -> 5, anything outside 0..5 -> 7
                    if (sdCardStatus == 2) sdCardStatus = 3;
                    else if (sdCardStatus == 3) sdCardStatus = 5;
                    // Checked after the remap, so a raw 3 becomes 5 and is kept, while a raw 6
                    // becomes 7.
                    if (sdCardStatus < 0 || sdCardStatus > 5) sdCardStatus = 7;
                    sdCardInfo.setSdStatus(sdCardStatus);
                    // Defaults to 0 when "error_num" is absent.
                    int errorNum = jsonObject290.optInt("error_num");
                    sdCardInfo.setErrorNum(errorNum);
                } else {
                    // Cameras without the extension take the raw "114" value with no remapping,
                    // and 0 if it is absent.
                    sdCardInfo.setSdStatus(totalJSonJO.optInt("114"));
                }
                // A missing key yields optString's default value instead of an exception.
                sdCardInfo.setSdCapacity(totalJSonJO.optString("115"));
                sdCardInfo.setSdRemainingCapacity(totalJSonJO.optString("116"));
                callback.onSuccess(sdCardInfo);
            }
        } catch (JSONException e) {
            // A parse error is only printed, and the caller is never notified.
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {
        Logger.d("sd--", errorMessage);
        callback.onFailed(errorCode, errorMessage);
    }
}
