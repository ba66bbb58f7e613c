package com.fenrofen.sdk;

public class HumanDetNightFailureRelay {
    public HumanDetNightFailureRelay(HumanDetNightCallback humanDetNightCallback) {}
}
