package com.fenrofen.sdk;

public class FlightLinkSirenResultHandler {
    public FlightLinkSirenResultHandler(FlightLinkSirenCallback flightLinkSirenCallback) {}
}
