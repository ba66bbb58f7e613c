// Stand-in for the native BLE library's packet record (com.fenrofen.ble, libMrNativeBle).
package com.fenrofen.ble;

public class MrNativeBlePacket {
    public int cmd;
    public int seq;
    public byte[] data;
}
