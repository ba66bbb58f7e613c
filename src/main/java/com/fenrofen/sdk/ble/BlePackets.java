package com.fenrofen.sdk.ble;

public class BlePackets {
    public Object packetList;
}
