package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceParams;

public interface IGetDeviceParamsCallback {
    void onFailed(int errorCode, String errorMessage);
    void onSuccess(DeviceParams deviceParams);
}
