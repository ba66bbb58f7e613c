package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;

import org.json.JSONException;

/**
 * Callback adapter for set AI type request. Applies the "type" value of the request JSON
 * to the device params via {@link JsonUtil#getDeviceAiType} and forwards the result to
 * the original ISetDeviceParamsCallback.
 */
public final class AiTypeCallback implements IStringResultCallback {

    public final FenrofenUser user;
    /**
     * The request JSON that was sent, not the response; the response string is ignored.
     */
    public final String json;
    public final ISetDeviceParamsCallback cb;

    public AiTypeCallback(FenrofenUser user, String json, ISetDeviceParamsCallback cb) {
        this.user = user;
        this.json = json;
        this.cb = cb;
    }

    @Override
    public void onError(int error, String errorMsg) {
        cb.onFailed(error, errorMsg);
    }

    @Override
    public void onSuccess(String s) {
        try {
            // "type" holds a JSON string nested inside the request, so it is parsed a second time.
            String type = new BaseJSONObject(json).optString("type");
            BaseJSONObject jsonObj = new BaseJSONObject(type);
            // The cached params are updated from the parsed type object; user.mDeviceParams is
            // passed as it is, even when it is null.
            JsonUtil.getDeviceAiType(user.mDeviceParams, jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.onSuccess();
    }

}
