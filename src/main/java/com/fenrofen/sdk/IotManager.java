package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotManager {
    public static DeviceCommandSender getInstance() { return null; }
    public void setIotProperties(CameraInfo cameraInfo, IotResultCallback iotResultCallback, BaseJSONObject baseJSONObject, String str) {}
}
