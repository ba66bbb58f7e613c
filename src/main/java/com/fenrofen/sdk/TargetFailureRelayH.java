package com.fenrofen.sdk;

public class TargetFailureRelayH {
    public TargetFailureRelayH(SetHumanDetLevelCallback setHumanDetLevelCallback) {}
}
