/*
 * Continues a device-config fetch once a prior request finishes. Success triggers
 * IotDeviceRequests.getDeviceAllConfig with the stored device id, flag and mode; an error ends the
 * chain by reporting to the IGetDeviceParamsCallback.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;

public final class DeviceParamsResultCallback implements IResultCallback {
    public final IotDeviceRequests requests;
    public final String deviceId;
    public final boolean flag;
    public final int mode;
    public final IGetDeviceParamsCallback callback;
    /**
     * The ResponseData captured at construction; on failure the caller sees its result code and
     * error message, not the values passed to onError.
     */
    public final ResponseData responseData;

    public DeviceParamsResultCallback(IotDeviceRequests iotDeviceRequests, String deviceId, boolean flag, int mode, IGetDeviceParamsCallback iGetDeviceParamsCallback, ResponseData responseData) {
        this.requests = iotDeviceRequests;
        this.deviceId = deviceId;
        this.flag = flag;
        this.mode = mode;
        this.callback = iGetDeviceParamsCallback;
        this.responseData = responseData;
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onError(int code, String msg) {
        this.callback.onFailed(this.responseData.getResultCode(), this.responseData.getErrorMessage());
    }

    @Override // com.fenrofen.sdk.callback.IResultCallback
    public final void onSuccess() {
        this.requests.getDeviceAllConfig(this.deviceId, this.flag, this.mode, this.callback);
    }
}
