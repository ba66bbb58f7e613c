package com.fenrofen.sdk;

public class SetRelayStatusCallback {
}
