package com.fenrofen.sdk;

public class BatteryHeatingResultCallback {
    public BatteryHeatingResultCallback(SetBatteryHeatingCallback setBatteryHeatingCallback) {}
}
