package com.fenrofen.sdk;

public class ManualLightingPostListener {
    public ManualLightingPostListener(SetManualLightingStringCallback setManualLightingStringCallback) {}
}
