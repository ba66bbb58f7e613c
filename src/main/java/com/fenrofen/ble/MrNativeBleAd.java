package com.fenrofen.ble;

public class MrNativeBleAd {
    private String btWifiMode;
    private byte[] reserved;
    private CharSequence sn;
    private int version;
    public String getBtWifiMode() { return btWifiMode; }
    public byte[] getReserved() { return reserved; }
    public CharSequence getSn() { return sn; }
    public int getVersion() { return version; }
    public static boolean isHasOwner() { return false; }
    public static boolean isSupportBtAddDevice() { return false; }
}
