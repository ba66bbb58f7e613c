package com.fenrofen.ble;

public class MrNativeBlePacket {
    public int cmd;
    public byte[] data;
    public int seq;
}
