package com.fenrofen.sdk;

public class DoublePirFailureRelay {
    public DoublePirFailureRelay(DoublePirStatusCallback doublePirStatusCallback) {}
}
