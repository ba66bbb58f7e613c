package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;

public interface IGetCapabilityCallback {
    void onFailed(int i, String str);
    void onSuccess(CameraInfo cameraInfo);
}
