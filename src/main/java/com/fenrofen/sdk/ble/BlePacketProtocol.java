package com.fenrofen.sdk.ble;

import java.util.HashMap;

public class BlePacketProtocol {
    public static BlePacketProtocol current;
    public int headerSize;
    public int minPacketSize;
    public static HashMap protocols;
}
