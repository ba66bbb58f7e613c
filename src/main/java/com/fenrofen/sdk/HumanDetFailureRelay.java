package com.fenrofen.sdk;

public class HumanDetFailureRelay {
    public HumanDetFailureRelay(HumanDetectSetCallback humanDetectSetCallback) {}
}
