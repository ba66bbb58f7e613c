package com.fenrofen.sdk;

public class RelayStatusTaskCallback {
    public RelayStatusTaskCallback(SetRelayStatusCallback setRelayStatusCallback) {}
}
