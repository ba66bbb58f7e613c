package com.fenrofen.sdk;

public interface UnlockBatteryCallback {
}
