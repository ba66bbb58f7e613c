package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.DeviceParams;

public interface IGetDeviceParamsCallback {
    void onFailed(int i, String s);
    void onSuccess(DeviceParams deviceParams);
}
