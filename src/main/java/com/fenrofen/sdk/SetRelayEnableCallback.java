package com.fenrofen.sdk;

public interface SetRelayEnableCallback {
}
