/*
 * Converts between 24-byte 55 AA air packets and their plain 21-byte payloads. The 3-byte head
 * holds 55, AA and a checksum kept in clear, and the payload goes through the native
 * BLEUtil.header_encrypt transform in both directions. Decoding starts from raw advertisement
 * bytes in tryDecodeFromAdv, which locates the marker with find55AaOffset; decodePacket then
 * reverses the transform, checks the checksum and an optional MAC tail, and parses the fields.
 * Encoding takes either a bare payload, whose checksum is computed here, or a 22-byte UART body
 * that already carries one, and both paths reach the private encode55AaAirPacket. The other
 * helpers slice A5A5 frames and 34-byte commands, pad keys, normalize MACs and build Base64
 * strings, and every method is static with no shared state.
 */
package cn.com.broadlink.blelight.helper;

import android.text.TextUtils;

import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.Locale;

/**
 * UART Dev packet codec.
 * <p>
 * Packet format (24 bytes):
 * head(3) [55AA + checksum] + payload(21)
 * </p>
 */
public final class UartDevPacketCodec {

    private static final String TAG = "voiceAddDev-codec";

    public static final int PAYLOAD_LEN = 21;
    /**
     * Three head bytes (55, AA, checksum) plus the 21-byte payload.
     */
    public static final int PACKET_LEN = 24;
    public static final int TYPE_SECURE_55AA = 0;

    private UartDevPacketCodec() {
    }

    public static final class DecodeResult {
        public String dataHex;      // length-prefixed base64
        public String packetHex;    // full 24-byte packet as hex
        public byte[] plainArr;     // 24-byte packet with decoded payload
        public String macSuffix;    // last 6 hex chars of mac
        public int seq;
        public int type;
        public int ttl;
    }

    public static DecodeResult tryDecodeFromAdv(byte[] mBytes, String beaconMac) {
        if (mBytes == null || mBytes.length < PACKET_LEN) return null;
        int offset = find55AaOffset(mBytes);
        // A full 24 bytes must follow the marker, so a marker found at offset 10 in a 30-byte
        // buffer is rejected because 10 + 24 = 34 > 30.
        if (offset < 0 || offset + PACKET_LEN > mBytes.length) return null;
        byte[] packet = java.util.Arrays.copyOfRange(mBytes, offset, offset + PACKET_LEN);
        return decodePacket(packet, beaconMac);
    }

    public static int find55AaOffset(byte[] bytes) {
        if (bytes == null) return -1;
        for (int i = 0; i + 3 < bytes.length; i++) {
            int c1 = bytes[i] & 0xFF;
            int c2 = bytes[i + 1] & 0xFF;
            // This pass runs to the end before the fallback, so a 55 AA preceded by F0 FF wins
            // over a bare 55 AA that appears earlier; the returned offset points at the 55, past
            // the two prefix bytes.
            if (c1 == 0xF0 && c2 == 0xFF) {
                int a = bytes[i + 2] & 0xFF;
                int b = bytes[i + 3] & 0xFF;
                if (a == 0x55 && b == 0xAA) {
                    return i + 2;
                }
            }
        }
        // Fallback that returns the first bare 55 AA, reached only when no prefixed marker exists.
        for (int i = 0; i + 1 < bytes.length; i++) {
            int a = bytes[i] & 0xFF;
            int b = bytes[i + 1] & 0xFF;
            if (a == 0x55 && b == 0xAA) {
                return i;
            }
        }
        return -1;
    }

    public static DecodeResult decodePacket(byte[] packet24, String beaconMac) {
        if (packet24 == null || packet24.length < PACKET_LEN) return null;
        if ((packet24[0] & 0xFF) != 0x55 || (packet24[1] & 0xFF) != 0xAA) return null;

        int checksum = packet24[2] & 0xFF;
        byte[] encPayload = java.util.Arrays.copyOfRange(packet24, 3, PACKET_LEN);
        // The checksum covers the plain payload, so the payload has to be transformed back before
        // summing.
        byte[] plainPayload = xorHeader(encPayload);
        if (plainPayload == null) return null;

        // Byte sum modulo 256; bytes F0 and 20 with the rest zero give 0x110 & 0xFF = 0x10.
        int calc = 0;
        for (byte b : plainPayload) {
            calc = (calc + (b & 0xFF)) & 0xFF;
        }
        if (calc != checksum) {
            ELogUtils.d(TAG, "checksum fail expect=" + checksum + " got=" + calc);
            return null;
        }

        String macSuffix = String.format(Locale.US, "%02x%02x%02x",
                plainPayload[0] & 0xFF, plainPayload[1] & 0xFF, plainPayload[2] & 0xFF);
        // The MAC check runs only when a beacon MAC is given and still has at least six characters
        // after normalizing; AA:BB:CC:DD:EE:FF gives the tail ddeeff, which must equal the hex of
        // the first three payload bytes.
        if (!TextUtils.isEmpty(beaconMac)) {
            String pureMac = normalizeMac(beaconMac);
            if (pureMac.length() >= 6) {
                String tail = pureMac.substring(pureMac.length() - 6);
                if (!tail.equalsIgnoreCase(macSuffix)) return null;
            }
        }

        DecodeResult result = new DecodeResult();
        // Packet hex has no length prefix.
        byte[] packet = new byte[PACKET_LEN];
        packet[0] = (byte) 0x55;
        packet[1] = (byte) 0xAA;
        packet[2] = (byte) checksum;
        // The packet is rebuilt with the plain payload, so plainArr and packetHex differ from the
        // received air bytes from offset 3 onward.
        System.arraycopy(plainPayload, 0, packet, 3, PAYLOAD_LEN);
        result.plainArr = packet;
        result.packetHex = EConvertUtils.bytes2HexStr(packet);
        // dataHex uses the length-prefixed Base64 form.
        result.dataHex = toLengthPrefixedBase64(packet);
        result.macSuffix = macSuffix;
        result.seq = plainPayload[3] & 0xFF;

        // Payload byte 4 is split into nibbles: for 0x35 the type is 5 and the ttl is 3.
        int ctrlCode = plainPayload[4] & 0xFF;
        result.type = ctrlCode & 0x0F;
        result.ttl = (ctrlCode >> 4) & 0x0F;
        return result;
    }

    /**
     * Add one-byte length prefix then convert to Base64.
     */
    public static String toLengthPrefixedBase64(byte[] packet) {
        // The length fits in one byte, so a null, empty or over-255-byte packet returns null; a
        // 24-byte packet gets prefix 0x18 and its 25 bytes encode to 36 Base64 characters.
        if (packet == null || packet.length == 0 || packet.length > 255) return null;
        byte[] body = new byte[packet.length + 1];
        body[0] = (byte) packet.length;
        System.arraycopy(packet, 0, body, 1, packet.length);
        return android.util.Base64.encodeToString(body, android.util.Base64.NO_WRAP);
    }

    public static byte[] plainPayload21From34ByteCmd(byte[] all) {
        if (all == null || all.length < 34) return null;
        // Takes bytes 13 through 33 (21 bytes); anything past index 33 is ignored.
        return java.util.Arrays.copyOfRange(all, 13, 34);
    }

    public static byte[] encode55AaAirPacket(byte[] payload21) {
        if (payload21 == null || payload21.length < PAYLOAD_LEN) return null;
        // Longer input is cut to 21 bytes, and the checksum is summed over this plain payload
        // before the transform.
        byte[] payload = java.util.Arrays.copyOf(payload21, PAYLOAD_LEN);
        int checksum = 0;
        for (byte b : payload) checksum = (checksum + (b & 0xFF)) & 0xFF;
        return encode55AaAirPacket(payload, checksum);
    }

    /**
     * uart_body = checksum(1 byte) + payload(21 bytes) => 22 bytes.
     */
    public static byte[] encode55AaAirPacketFromUartBody(byte[] uartBody22) {
        if (uartBody22 == null || uartBody22.length < (1 + PAYLOAD_LEN)) return null;
        // The checksum is used as given and is not recomputed against the payload.
        int checksum = uartBody22[0] & 0xFF;
        byte[] payload = java.util.Arrays.copyOfRange(uartBody22, 1, 1 + PAYLOAD_LEN);
        return encode55AaAirPacket(payload, checksum);
    }

    private static byte[] encode55AaAirPacket(byte[] payload21, int checksum) {
        byte[] encPayload = xorHeader(payload21);
        if (encPayload == null) return null;
        byte[] packet = new byte[PACKET_LEN];
        packet[0] = (byte) 0x55;
        packet[1] = (byte) 0xAA;
        // The checksum stays in clear; only the payload passes through the native transform.
        packet[2] = (byte) checksum;
        System.arraycopy(encPayload, 0, packet, 3, PAYLOAD_LEN);
        return packet;
    }

    public static byte[] extractA5A5Body(byte[] sslFrame) {
        if (sslFrame == null || sslFrame.length < 12) return null;
        if ((sslFrame[0] & 0xFF) != 0xA5 || (sslFrame[1] & 0xFF) != 0xA5
                || (sslFrame[2] & 0xFF) != 0x5A || (sslFrame[3] & 0xFF) != 0x5A) {
            return null;
        }
        // Little-endian length in bytes 8 and 9, with the body after a 12-byte header; 0x15, 0x00
        // means 21 bytes and needs a frame of at least 33.
        int len = (sslFrame[8] & 0xFF) | ((sslFrame[9] & 0xFF) << 8);
        if (len <= 0 || 12 + len > sslFrame.length) return null;
        return java.util.Arrays.copyOfRange(sslFrame, 12, 12 + len);
    }

    public static byte[] padTo18(byte[] key16) {
        byte[] out = new byte[18];
        // Shorter input is zero-padded and longer input is cut to 18 bytes.
        if (key16 != null) System.arraycopy(key16, 0, out, 0, Math.min(key16.length, 18));
        return out;
    }

    public static String normalizeMac(String mac) {
        if (mac == null) return "";
        // Strips colons, hyphens and spaces and lowercases, so AA-BB-CC becomes aabbcc.
        return mac.replace(":", "")
                .replace("-", "")
                .replace(" ", "").toLowerCase(Locale.US);
    }

    public static String toDataHexBase64(byte[] packet24) {
        if (packet24 == null) return null;
        // Plain Base64 without a length prefix.
        return android.util.Base64.encodeToString(packet24, android.util.Base64.NO_WRAP);
    }

    private static byte[] xorHeader(byte[] in) {
        if (in == null) return null;
        try {
            byte[] out = new byte[in.length];
            // The output has the input's length; a native result of zero or less, or any
            // Throwable, yields null, which decodePacket and encode55AaAirPacket pass on as a
            // failure.
            int ret = BLEUtil.header_encrypt(in, in.length, out);
            if (ret <= 0) return null;
            return out;
        } catch (Throwable t) {
            ELogUtils.e(TAG, "header_encrypt fail: " + t.getMessage());
            return null;
        }
    }

}
