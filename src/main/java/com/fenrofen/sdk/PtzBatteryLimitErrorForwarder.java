package com.fenrofen.sdk;

public class PtzBatteryLimitErrorForwarder {
    public PtzBatteryLimitErrorForwarder(PtzBatteryLimitCallback ptzBatteryLimitCallback) {}
}
