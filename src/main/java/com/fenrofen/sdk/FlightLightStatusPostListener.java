package com.fenrofen.sdk;

public class FlightLightStatusPostListener {
    public FlightLightStatusPostListener(LightStatusCallback lightStatusCallback) {}
}
