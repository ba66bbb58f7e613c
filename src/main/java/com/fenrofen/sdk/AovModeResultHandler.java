package com.fenrofen.sdk;

public class AovModeResultHandler {
    public AovModeResultHandler(AovModeSettingCallback aovModeSettingCallback) {}
}
