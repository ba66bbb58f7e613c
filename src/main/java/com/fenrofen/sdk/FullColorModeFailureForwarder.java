package com.fenrofen.sdk;

public class FullColorModeFailureForwarder {
    public FullColorModeFailureForwarder(FullColorModeStringCallback fullColorModeStringCallback) {}
}
