package com.fenrofen.sdk;

public class AovComplementaryResultHandler {
    public AovComplementaryResultHandler(SetAovComplementaryDistanceCallback setAovComplementaryDistanceCallback) {}
}
