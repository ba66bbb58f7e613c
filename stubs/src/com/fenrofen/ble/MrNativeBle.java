// Stand-in for the native BLE protocol library (com.fenrofen.ble, libMrNativeBle): sessions, advertisement parsing and
// app-packet framing in plain Java. Frame: cmd(2) subCmd(2) seq(4) bodyLen(4) body, big-endian.
// Advertisement: version(1) flags(1: bit0 has owner, bit1 BT add supported) btWifiMode(1) snLen(1) sn reserved...
package com.fenrofen.ble;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class MrNativeBle {
    private static final Map<Integer, int[]> SESSIONS = new HashMap<>();
    private static int nextSession;

    public static synchronized int createSession(String token) {
        int idx = nextSession++;
        SESSIONS.put(idx, new int[]{0});
        return idx;
    }

    public static synchronized void destroySession(int idx) {
        SESSIONS.remove(idx);
    }

    /** No token is cached on this host, so there is no offline token. */
    public static String getOfflineDeviceToken(String sn) {
        return null;
    }

    public static int parseAd(MrNativeBleAd ad, byte[] data, int len) {
        if (data == null || len < 4 || len > data.length) return -1;
        int snLen = data[3] & 0xff;
        if (4 + snLen > len) return -1;
        ad.version = data[0] & 0xff;
        ad.hasOwner = (data[1] & 1) != 0;
        ad.supportBtAddDevice = (data[1] & 2) != 0;
        ad.btWifiMode = data[2] & 0xff;
        ad.sn = new String(data, 4, snLen, StandardCharsets.UTF_8);
        ad.reserved = new byte[len - 4 - snLen];
        System.arraycopy(data, 4 + snLen, ad.reserved, 0, ad.reserved.length);
        return 0;
    }

    public static synchronized int createAppDataWithSeq(int session, int cmd, int subCmd, String body, MrNativeBlePacket out) {
        int[] seq = SESSIONS.get(session);
        if (seq == null) return -1;
        byte[] b = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        int s = ++seq[0];
        out.cmd = cmd;
        out.seq = s;
        out.data = ByteBuffer.allocate(12 + b.length).putShort((short) cmd).putShort((short) subCmd).putInt(s).putInt(b.length).put(b).array();
        return 0;
    }

    public static synchronized int parseAppPacket(int session, MrNativeBlePacket out, byte[] data, int len) {
        if (!SESSIONS.containsKey(session) || data == null || len < 12 || len > data.length) return -1;
        ByteBuffer bb = ByteBuffer.wrap(data, 0, len);
        int cmd = bb.getShort() & 0xffff;
        bb.getShort();
        int seq = bb.getInt();
        int n = bb.getInt();
        if (n < 0 || n > bb.remaining()) return -1;
        out.cmd = cmd;
        out.seq = seq;
        out.data = new byte[n];
        bb.get(out.data);
        return 0;
    }
}
