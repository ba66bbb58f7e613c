package com.fenrofen.sdk;

public class SoundLightAlarmPlanTaskCallback {
    public SoundLightAlarmPlanTaskCallback(SoundLightAlarmPlanCallback soundLightAlarmPlanCallback) {}
}
