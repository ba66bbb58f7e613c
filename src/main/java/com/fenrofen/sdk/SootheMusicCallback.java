package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

// Stores the current soothe music ("385") on the cached device params, then reports success.
public final class SootheMusicCallback implements IStringResultCallback {
    public final FenrofenUser userD;
    public final ISetDeviceParamsCallback callback;

    public SootheMusicCallback(FenrofenUser userD, ISetDeviceParamsCallback callback) {
        this.userD = userD; this.callback = callback;
    }

    @Override
    public final void onError(int code, String msg) {
        callback.onFailed(code, msg);
    }

    /**
     * With no cached params nothing is stored, but success is still reported, as after a JSON error.
     */
    @Override
    public final void onSuccess(String result) {
        DeviceParams dp = userD.mDeviceParams;
        if (dp != null) {
            try {
                BaseJSONObject jsonObject = new BaseJSONObject(result);
                // Updates the music only when key "385" is present.
                if (jsonObject.has("385")) {
                    dp.setCurrentSootheMusic(jsonObject.optString("385"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.onSuccess();
    }
}
