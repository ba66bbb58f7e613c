package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.ArrayList;

public class IotPropertyManager {
    public static IotPropertyManager getInstance() { return null; }
    public static void queryProperties(String str, ArrayList<String> arrayList, boolean z, int i, NvrSearchPropertyCallback nvrSearchPropertyCallback) {}
    public void setProperties(CameraInfo cameraInfo, FrameEnableIotCallback frameEnableIotCallback, BaseJSONObject baseJSONObject, String str) {}
    public void setProperties(CameraInfo cameraInfo, ModelEnableIotCallback modelEnableIotCallback, BaseJSONObject baseJSONObject, String str) {}
    public void setProperties(CameraInfo cameraInfo, SensitivityIotCallback sensitivityIotCallback, BaseJSONObject baseJSONObject, String str) {}
    public void setProperties(CameraInfo cameraInfo, TimeZoneStringCallback timeZoneStringCallback, BaseJSONObject baseJSONObject, String str) {}
}
