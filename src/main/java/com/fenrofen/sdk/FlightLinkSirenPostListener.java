package com.fenrofen.sdk;

public class FlightLinkSirenPostListener {
    public FlightLinkSirenPostListener(FlightSirenStringCallback flightSirenStringCallback) {}
}
