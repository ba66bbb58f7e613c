package com.fenrofen.sdk.ble;

public class BlePacketConfig {
    public static int packetType;
}
