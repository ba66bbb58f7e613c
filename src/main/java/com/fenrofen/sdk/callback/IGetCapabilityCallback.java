package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.CameraInfo;

public class IGetCapabilityCallback {
    public String onFailed(int i, String str) { return null; }
    public int onSuccess(CameraInfo cameraInfo) { return 0; }
}
