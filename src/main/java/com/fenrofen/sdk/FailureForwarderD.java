package com.fenrofen.sdk;

public class FailureForwarderD {
    public FailureForwarderD(AnimalDetEnableCallback animalDetEnableCallback) {}
}
