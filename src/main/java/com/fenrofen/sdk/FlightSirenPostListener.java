package com.fenrofen.sdk;

public class FlightSirenPostListener {
    public FlightSirenPostListener(SetParamsForwardCallback setParamsForwardCallback) {}
}
