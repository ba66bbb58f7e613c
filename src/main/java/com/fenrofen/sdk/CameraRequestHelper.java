package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

/**
 * Sends a device config request using the current user's camera info.
 */
public abstract class CameraRequestHelper {

    /**
     * Camera info comes from the FenrofenUser singleton, so whoever is logged in at call time sets
     * the target context.
     */
    public static void sendRequest(IotDeviceRequests requests, String deviceId,
            BaseJSONObject params, IStringResultCallback callback) {
        requests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, deviceId);
    }
}
