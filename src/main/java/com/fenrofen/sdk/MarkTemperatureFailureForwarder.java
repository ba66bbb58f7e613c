package com.fenrofen.sdk;

public class MarkTemperatureFailureForwarder {
    public MarkTemperatureFailureForwarder(MarkTemperatureCallback markTemperatureCallback) {}
}
