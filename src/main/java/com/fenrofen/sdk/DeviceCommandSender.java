package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class DeviceCommandSender {
    public static DeviceCommandSender getInstance() { return null; }
    public static void sendChannelDp(String str, BaseJSONObject baseJSONObject, boolean z, int i, OnvifSettingCallback onvifSettingCallback) {}
    public static void sendChannelDp(String str, BaseJSONObject baseJSONObject, boolean z, int i, ParamsResultCallback paramsResultCallback) {}
    public void sendCommand(CameraInfo cameraInfo, DeviceParamsResultAdapter deviceParamsResultAdapter, BaseJSONObject baseJSONObject, String str) {}
    public void sendCommand(CameraInfo cameraInfo, DeviceParamsResultWrapper deviceParamsResultWrapper, BaseJSONObject baseJSONObject, String str) {}
    public static void sendDp(CameraInfo cameraInfo, IStringResultCallback iStringResultCallback, BaseJSONObject baseJSONObject, String str) {}
    public static void sendDp(CameraInfo cameraInfo, PairSettingCallback pairSettingCallback, BaseJSONObject baseJSONObject, String str) {}
    public static void sendDp(CameraInfo cameraInfo, PetFeedPartsCallback petFeedPartsCallback, BaseJSONObject baseJSONObject, String str) {}
    public static void sendDp(CameraInfo cameraInfo, PtzPresetCallback ptzPresetCallback, BaseJSONObject baseJSONObject, String str) {}
    public static void sendDp(CameraInfo cameraInfo, SetParamsStringForwarder setParamsStringForwarder, BaseJSONObject baseJSONObject, String str) {}
    public static void sendKeyedDp(String str, String str1, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {}
    public static void sendTaggedCommand(String str, String str1, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {}
}
