package com.fenrofen.sdk;

public interface DevicesRebootCallback {
}
