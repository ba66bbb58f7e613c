package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotMessageSender {
    public static IotMessageSender getInstance() { return null; }
    public static void sendCommand(String str, String str1, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) {}
    public void sendDesired(CameraInfo cameraInfo, BatteryHeatingResultCallback batteryHeatingResultCallback, BaseJSONObject baseJSONObject, String str) {}
    public void sendDesired(CameraInfo cameraInfo, CalibrateResultCallback calibrateResultCallback, BaseJSONObject baseJSONObject, String str) {}
    public void sendDesired(CameraInfo cameraInfo, CameraControlStringCallback cameraControlStringCallback, BaseJSONObject baseJSONObject, String str) {}
    public void sendDesired(CameraInfo cameraInfo, CameraLinkageCallback cameraLinkageCallback, BaseJSONObject baseJSONObject, String str) {}
    public void sendDesired(CameraInfo cameraInfo, DataTransparentTransmissionCallback dataTransparentTransmissionCallback, BaseJSONObject baseJSONObject, String str) {}
    public void sendDesired(CameraInfo cameraInfo, SoundSettingCallback soundSettingCallback, BaseJSONObject baseJSONObject, String str) {}
    public static String subscribeDevice(String str) { return null; }
}
