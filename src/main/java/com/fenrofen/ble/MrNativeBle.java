package com.fenrofen.ble;

public class MrNativeBle {
    public static int createAppDataWithSeq(int i, int i1, int i2, String str, MrNativeBlePacket mrNativeBlePacket) { return 0; }
    public static int createSession(String str) { return 0; }
    public static void destroySession(int i) {}
    public static String getOfflineDeviceToken(String str) { return null; }
    public static int parseAd(MrNativeBleAd mrNativeBleAd, byte[] bytes, int i) { return 0; }
    public static int parseAppPacket(int i, MrNativeBlePacket mrNativeBlePacket, byte[] bytes, int i1) { return 0; }
}
