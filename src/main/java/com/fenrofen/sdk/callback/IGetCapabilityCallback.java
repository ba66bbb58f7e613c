package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;

public interface IGetCapabilityCallback {
    String onFailed(int i, String str);
    int onSuccess(CameraInfo cameraInfo);
}
