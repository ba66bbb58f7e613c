package com.fenrofen.sdk;

public class VolumeErrorForwarder {
    public VolumeErrorForwarder(WirelessChimeVolumeCallback wirelessChimeVolumeCallback) {}
}
