package com.fenrofen.sdk;

public class RelayEnableTaskCallback {
    public RelayEnableTaskCallback(SetRelayEnableCallback setRelayEnableCallback) {}
}
