package com.fenrofen.sdk;

public class DeviceFailureHandler {
    public DeviceFailureHandler(PassThroughStringCallback passThroughStringCallback) {}
    public DeviceFailureHandler(TeasePlanCallback teasePlanCallback) {}
}
