package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotDpSender {
    public static DeviceCommandSender getInstance() { return null; }
    public void sendDp(CameraInfo cameraInfo, StringResultParamsAdapter stringResultParamsAdapter, BaseJSONObject baseJSONObject, String str) {}
}
