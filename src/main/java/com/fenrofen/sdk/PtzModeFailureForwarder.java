package com.fenrofen.sdk;

public class PtzModeFailureForwarder {
    public PtzModeFailureForwarder(PtzModeCallback ptzModeCallback) {}
}
