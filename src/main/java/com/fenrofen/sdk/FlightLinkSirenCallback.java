package com.fenrofen.sdk;

public class FlightLinkSirenCallback {
}
