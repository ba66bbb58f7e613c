package com.fenrofen.sdk;

public class UnlockBatteryFailureAdapter {
    public UnlockBatteryFailureAdapter(UnlockBatteryCallback unlockBatteryCallback) {}
}
