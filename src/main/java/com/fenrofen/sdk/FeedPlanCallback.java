package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

/** String callback for feed-plan param fetch; parses "338" key and forwards to {@link ISetDeviceParamsCallback}. */
public final class FeedPlanCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public FeedPlanCallback(FenrofenUser user, ISetDeviceParamsCallback callback) {
        this.user = user;
        this.callback = callback;
    }

    /**
     * When mDeviceParams is null, nothing is stored, but success is still reported.
     */
    @Override
    public void onSuccess(String data) {
        if (this.user.mDeviceParams != null) {
            try {
                BaseJSONObject jsonData = new BaseJSONObject(data);
                if (jsonData.has("338")) {
                    this.user.mDeviceParams.setNewFeedPlan(jsonData.optString("338"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        this.callback.onSuccess();
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this.callback.onFailed(errorCode, errorMessage);
    }
}
