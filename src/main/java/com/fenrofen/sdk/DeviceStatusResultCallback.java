/*
 * Chains a device status query after a prior request. On success it calls
 * IotDeviceRequests.getDeviceStatus for the stored device id with the same
 * IGetDeviceStatusCallback, which then receives the final result.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetDeviceStatusCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

public final class DeviceStatusResultCallback implements IResultCallback {
    public final IotDeviceRequests requests;
    public final String deviceId;
    public final IGetDeviceStatusCallback callback;
    public final ResponseData responseData;

    public DeviceStatusResultCallback(IotDeviceRequests iotDeviceRequests, String deviceId, IGetDeviceStatusCallback iGetDeviceStatusCallback, ResponseData responseData) {
        this.requests = iotDeviceRequests;
        this.deviceId = deviceId;
        this.callback = iGetDeviceStatusCallback;
        this.responseData = responseData;
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onError(int code, String msg) {
        // The code and message given to onError are ignored; the failure reported is the result
        // code and error message of the ResponseData captured when this object was built.
        this.callback.onFailed(this.responseData.getResultCode(), this.responseData.getErrorMessage());
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onSuccess() {
        this.requests.getDeviceStatus(this.deviceId, this.callback);
    }
}
