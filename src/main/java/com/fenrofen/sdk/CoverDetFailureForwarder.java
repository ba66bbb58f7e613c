package com.fenrofen.sdk;

public class CoverDetFailureForwarder {
    public CoverDetFailureForwarder(SetCoverDetEnableCallback setCoverDetEnableCallback) {}
}
