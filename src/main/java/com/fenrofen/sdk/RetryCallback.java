package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;

/**
 * When the preceding step succeeds, setDeviceConfig is issued once more with the stored arguments
 * and the same final callback.
 */
public final class RetryCallback implements IResultCallback {

    // Fields to hold references to necessary objects and data
    public final IotDeviceRequests instance;
    public final String sn;
    public final BaseJSONObject json;
    public final boolean flag;
    public final int channel;
    public final IStringResultCallback callback;
    public final ResponseData responseData;

    // Constructor for initializing the fields when an instance of this class is created
    public RetryCallback(IotDeviceRequests iotRequest, String sn, BaseJSONObject jsonObject, boolean flag, int channel, IStringResultCallback stringCallback, ResponseData response) {
        this.instance = iotRequest;  // Object that performs the device config request
        this.sn = sn;  // Serial number of the device
        this.json = jsonObject;  // JSON object passed on to setDeviceConfig
        this.flag = flag;  // Flag passed on to setDeviceConfig
        this.channel = channel;  // Value passed on to setDeviceConfig
        this.callback = stringCallback;  // Callback for handling the final result
        this.responseData = response;  // Response data from the server
    }

    @Override
    public final void onError(int code, String message) {
        // The code and message passed in are ignored. The error reported is the one held in the
        // stored responseData.
        this.callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
    }

    @Override
    public final void onSuccess() {
        // If the operation is successful, call setDeviceConfig to update the device's configuration
        this.instance.setDeviceConfig(this.sn, this.json, this.flag, this.channel, this.callback);
    }

}
