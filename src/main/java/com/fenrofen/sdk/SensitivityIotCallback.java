package com.fenrofen.sdk;

public class SensitivityIotCallback {
    public SensitivityIotCallback(SmartDetSensitivityCallback smartDetSensitivityCallback) {}
}
