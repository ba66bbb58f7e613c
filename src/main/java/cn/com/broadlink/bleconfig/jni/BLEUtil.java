/*
 * Loads the config_ble native library at class initialization and exposes static native calls.
 * These build RF payloads from a payload buffer, build arrays of config payload chunks from
 * credentials and tokens or from raw data, and parse a received broadcast, reporting through an
 * OnBLEConfigCallback.
 */
package cn.com.broadlink.bleconfig.jni;

import cn.com.broadlink.bleconfig.interfaces.OnBLEConfigCallback;

public class BLEUtil {

    static {
        System.loadLibrary("config_ble");
    }

    /**
     * Returns void, so any result must come back through the caller-allocated out array.
     */
    public static native void get_rf_payload(int sendCount, byte[] payload, int payloadLen, byte[] out);

    public static native void get_rf_payload_v2(int sendCount, byte[] payload, int payloadLen, byte[] out);

    public static native byte[][] get_config_payload(byte[] ssid, byte[] password, byte[] registerToken, byte[] familyToken, byte[] userToken, byte[] familyId);

    public static native byte[][] get_config_payload_v2(byte[] data);

    public static native int parse_ble_broadcast(byte[] dataSrc, int dataLen, byte[] data, OnBLEConfigCallback callback);
}
