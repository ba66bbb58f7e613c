package com.fenrofen.sdk;

public class ModelEnableIotCallback {
    public ModelEnableIotCallback(SmartDetectionSettingCallback smartDetectionSettingCallback) {}
}
