/*
 * Parses a device reply into an SDCardInfo and hands it to the SD card info callback; the status
 * comes from either the extended 290 object or key 114, depending on whether the camera supports
 * the extension.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.callback.ISDCardInfoCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdCardInfoCallbackAdapter implements IStringResultCallback {

    public final CameraInfo cameraInfo;
    public final ISDCardInfoCallback isdCardInfoCallback;

    public SdCardInfoCallbackAdapter(ISDCardInfoCallback isdCardInfoCallback, CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
        this.isdCardInfoCallback = isdCardInfoCallback;
    }

    @Override
    public void onError(int error, String errorMsg) {
        Logger.d("sd--", errorMsg);
        isdCardInfoCallback.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String result) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(result);

            // If none of the four keys is present, the method returns without calling the callback
            // at all, so the caller gets neither success nor failure.
            if (!baseJSONObject.has("114") && !baseJSONObject.has("290")
                    && !baseJSONObject.has("115") && !baseJSONObject.has("116")) {
                return;
            }
            SDCardInfo sdCardInfo = new SDCardInfo();
            if (FenrofenDeviceUtil.isSupportSdCardExtension(cameraInfo)) {
                JSONObject dp290 = baseJSONObject.optJSONObject("290");
                if (dp290 == null) {
                    dp290 = new JSONObject();
                }
                // A missing status reads as -1 and so ends up as 7; for example 2 becomes 3 and 3
                // becomes 5, while 0, 1, 4 and 5 stay as they are and 6 becomes 7.
                int sdStatus = dp290.optInt("status", -1);
                // Map the extended status codes; anything out of range becomes 7
                if (sdStatus == 2) {
                    sdStatus = 3;
                } else if (sdStatus == 3) {
                    sdStatus = 5;
                }
                if (sdStatus < 0 || sdStatus > 5) {
                    sdStatus = 7;
                }
                sdCardInfo.setSdStatus(sdStatus);
                sdCardInfo.setErrorNum(dp290.optInt("error_num"));
            } else {
                sdCardInfo.setSdStatus(baseJSONObject.optInt("114"));
            }

            // Capacities are passed on as strings without parsing.
            sdCardInfo.setSdCapacity(baseJSONObject.optString("115"));
            sdCardInfo.setSdRemainingCapacity(baseJSONObject.optString("116"));
            isdCardInfoCallback.onSuccess(sdCardInfo);
        } catch (JSONException e) {
            // A malformed reply is only printed, and the callback is not told.
            e.printStackTrace();
        }
    }

}
