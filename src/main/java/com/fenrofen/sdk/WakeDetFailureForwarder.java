package com.fenrofen.sdk;

public class WakeDetFailureForwarder {
    public WakeDetFailureForwarder(WakeRemindCallback wakeRemindCallback) {}
}
