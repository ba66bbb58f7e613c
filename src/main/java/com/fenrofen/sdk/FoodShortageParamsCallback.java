/*
 * Handles the reply to a device-param fetch by copying selected keys from the JSON reply into the
 * user's cached mDeviceParams, then reporting success. Key "331" holds a nested JSON string that
 * becomes a FoodShortageDetectionData. Keys "343", "344", "353", "354" and "355" each go straight
 * to one setter. A key absent from the reply leaves its cached value untouched, and request errors
 * pass through unchanged.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.FoodShortageDetectionData;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

import org.json.JSONException;

/** String callback for food-shortage device-param fetch; parses and stores the params, then forwards success. */
public final class FoodShortageParamsCallback implements IStringResultCallback {
    public final FenrofenUser user;
    public final ISetDeviceParamsCallback callback;

    public FoodShortageParamsCallback(FenrofenUser user, ISetDeviceParamsCallback callback) {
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
                if (jsonData.has("331")) {
                    // The object is created before the nested parse. If that parse fails, the
                    // object is still stored, with its fields left unset.
                    FoodShortageDetectionData foodShortageDetectionData = new FoodShortageDetectionData();
                    try {
                        BaseJSONObject jsonObject = new BaseJSONObject(jsonData.optString("331"));
                        foodShortageDetectionData.setEnable(jsonObject.optInt("enable"));
                        foodShortageDetectionData.setStart_time(jsonObject.optString("start_time"));
                        foodShortageDetectionData.setStop_time(jsonObject.optString("stop_time"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    this.user.mDeviceParams.setFoodShortageDetection(foodShortageDetectionData);
                }
                if (jsonData.has("343")) {
                    this.user.mDeviceParams.setOutFoodInfo(jsonData.optInt("343"));
                }
                if (jsonData.has("344")) {
                    this.user.mDeviceParams.setNewTodayFeedPlan(jsonData.optString("344"));
                }
                if (jsonData.has("353")) {
                    this.user.mDeviceParams.setNoEatDetEnable(jsonData.optInt("353"));
                }
                if (jsonData.has("354")) {
                    // This key is read as a long, unlike the int keys around it.
                    this.user.mDeviceParams.setLastEatTime(jsonData.optLong("354"));
                }
                if (jsonData.has("355")) {
                    this.user.mDeviceParams.setNoEatWaitTime(jsonData.optInt("355"));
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
