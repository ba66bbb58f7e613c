package com.fenrofen.sdk;

public class PirDurationPostListener {
    public PirDurationPostListener(PirDurationCallback pirDurationCallback) {}
}
