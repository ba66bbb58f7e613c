// Stand-in for the blelight native library (cn.com.broadlink.blelight.jni.BLEUtil, absent from the tree): plain Java
// versions of the device header cipher and the LAN/radar packers, so the engine runs on the JVM.
package cn.com.broadlink.blelight.jni;

public class BLEUtil {

    /** LAN frame magic, the same as the A5A55A5A header the UART codec reads. */
    private static final byte[] LAN_MAGIC = {(byte) 0xA5, (byte) 0xA5, 0x5A, 0x5A};
    public static final int LAN_HEADER_LEN = 12;

    /** Byte i of the whitening stream; XOR with it is its own inverse, so this call encrypts and decrypts. */
    public static int whiten(int i) {
        return (0x5A + i * 0x1D) & 0xFF;
    }

    public static int header_encrypt(byte[] in, int len, byte[] out) {
        if (in == null || out == null || len <= 0 || len > in.length || len > out.length) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            out[i] = (byte) (in[i] ^ whiten(i));
        }
        return len;
    }

    /**
     * 12-byte header (magic A5A55A5A, type LE at 4, seq at 6, payload length LE at 8, payload byte sum LE at 10)
     * followed by the payload; returns the total length.
     */
    public static int package_lan_cmd(int type, int seq, byte[] payload, int len, byte[] out) {
        if (out == null || out.length < LAN_HEADER_LEN + len) {
            return -1;
        }
        System.arraycopy(LAN_MAGIC, 0, out, 0, 4);
        out[4] = (byte) type;
        out[5] = (byte) (type >> 8);
        out[6] = (byte) seq;
        out[7] = 0;
        out[8] = (byte) len;
        out[9] = (byte) (len >> 8);
        int sum = 0;
        for (int i = 0; i < len; i++) {
            sum += payload[i] & 0xFF;
            out[LAN_HEADER_LEN + i] = payload[i];
        }
        out[10] = (byte) sum;
        out[11] = (byte) (sum >> 8);
        return LAN_HEADER_LEN + len;
    }

    /**
     * 2.4G radar parameter command: target kind, 12-bit address, on/off, then for the high, mid and low levels the
     * scene (high and low byte) and the delays between them; returns the packed length.
     */
    public static int package_24g_radar_param(int groupOrPowerType, int addr, int onoff,
                                              int highSceneH, int highSceneL, int delay1,
                                              int midSceneH, int midSceneL, int delay2,
                                              int lowSceneH, int lowSceneL, byte[] out) {
        int[] v = {0x24, groupOrPowerType, addr >> 8, addr, onoff, highSceneH, highSceneL, delay1 >> 8, delay1,
                midSceneH, midSceneL, delay2 >> 8, delay2, lowSceneH, lowSceneL};
        if (out == null || out.length < v.length) {
            return -1;
        }
        for (int i = 0; i < v.length; i++) {
            out[i] = (byte) v[i];
        }
        return v.length;
    }
}
