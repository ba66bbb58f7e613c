package com.fenrofen.sdk;

public class DeviceFailureHandlerF7 {
    public DeviceFailureHandlerF7(ScheduleSettingsCallback scheduleSettingsCallback) {}
}
