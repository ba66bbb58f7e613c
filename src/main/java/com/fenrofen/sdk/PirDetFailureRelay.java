package com.fenrofen.sdk;

public class PirDetFailureRelay {
    public PirDetFailureRelay(PirDetEnableCallback pirDetEnableCallback) {}
}
