package com.fenrofen.sdk;

public interface FlightLinkSirenCallback {
}
