package com.fenrofen.sdk;

public class UnlockBatteryCallback {
}
