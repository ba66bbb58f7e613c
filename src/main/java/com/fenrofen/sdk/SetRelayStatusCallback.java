package com.fenrofen.sdk;

public interface SetRelayStatusCallback {
}
