package com.fenrofen.sdk;

public class PatrolFailureForwarder {
    public PatrolFailureForwarder(ConfigRequestHolder configRequestHolder) {}
}
