package com.fenrofen.sdk;

public class WarmLightFailureForwarder {
    public WarmLightFailureForwarder(WarmLightBriCallback warmLightBriCallback) {}
}
