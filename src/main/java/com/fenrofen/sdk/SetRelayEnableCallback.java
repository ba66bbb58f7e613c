package com.fenrofen.sdk;

public class SetRelayEnableCallback {
}
