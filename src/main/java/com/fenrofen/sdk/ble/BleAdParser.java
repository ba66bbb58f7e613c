/*
 * Walks a BLE advertisement scan record as a run of length-type-payload structures. It logs flags,
 * service UUID lists and names as it goes. It returns the first manufacturer-specific entry (type
 * 0xFF), wrapped in ManufacturerData. It returns null on null input, on a zero length byte, on a
 * length running past the buffer end, or when no 0xFF entry exists.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.sdk.utils.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class BleAdParser {
    static public ManufacturerData getManufacturerData(byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        // Little-endian order is what lets getShort, getInt and getLong read the UUID fields in
        // their stored byte order.
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord)
            .order(ByteOrder.LITTLE_ENDIAN);
        // A structure needs at least length, type and one payload byte, so a trailing two-byte
        // structure with no payload is not read.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0) {
                break; // 广播数据结束
            }
            // The length byte counts the type byte plus the payload. For bytes 03 03 0D 18, length
            // is 3 and exactly 3 bytes remain, so the structure is accepted.
            if (length > buffer.remaining()) {
                break;
            }
            byte type = buffer.get(); // AD類型

            // From here on, length is the number of payload bytes not yet consumed. Each case
            // lowers it as it reads, and the step at the loop end skips whatever is left.
            length -= 1; // -1 for type

            // FLAGS
            switch (type) {
                case 0x01:
                    if (length > 0) {
                        byte flag = buffer.get();
                        length -= 1;
                        Logger.i("ble-log", length + "-------flags-" + flag);
                    }
                    break;
                case 0x02: // WINT16
                case 0x03:
                    // 完整的16 bit UUID列表
                    for( ; length >= 2; length -=2)
                    {
                        // The 16-bit value is placed into the Bluetooth base UUID. Bytes 0D 18
                        // read as 0x180D and give 0000180d-0000-1000-8000-00805f9b34fb. %08x
                        // prints a negative short as its unsigned four hex digits, zero-padded.
                        UUID uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()));
                        Logger.i("ble-log", "服务搜寻16 bit UUID列表: " + uuid);
                    }
                    break;
                case 0x04: // WINT32
                case 0x05:
                    // 完整的32 bit UUID列表
                    for( ; length >= 4; length -=4)
                    {
                        UUID uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getInt()));
                        Logger.i("ble-log", "完整的32 bit UUID列表: " + uuid);
                    }
                    break;
                case 0x06: // WINT128
                case 0x07:
                    // 完整的128 bit UUID列表
                    for( ; length >= 16; length -=16)
                    {
                        // The 128-bit UUID is stored little-endian across all 16 bytes, so the
                        // first 8 bytes are the least significant half.
                        long leastSigBits = buffer.getLong();
                        long mostSigBits = buffer.getLong();
                        UUID uuid = new UUID(mostSigBits, leastSigBits);
                        Logger.i("ble-log", "服务搜寻128 bit UUID列表: " + uuid);
                    }
                    break;
                // Parsing stops here, so structures after this one are never examined. An empty
                // payload gives ManufacturerData with null raw data.
                case (byte) 0xFF:
                    ManufacturerData manufacturerData;
                    byte[] rawData = null;
                    if (length > 0) {
                        rawData = new byte[length];
                        buffer.get(rawData, 0, length);
                    }
                    manufacturerData = new ManufacturerData(rawData);
                    Logger.i("ble-log", "manufacturer data: " + manufacturerData);
                    return manufacturerData;
                case 0x08:
                case 0x09: {
                    // The name bytes are decoded with the platform default charset. Length is then
                    // zeroed, so the final skip moves nothing.
                    byte[] raw =new byte[length];
                    buffer.get(raw, 0, length);
                    String name = new String(raw);
                    Logger.i("ble-log", "type-" + type +" 名字: " + name.trim());
                    length -= length;
                    break;
                }
                case 0x14: // WINT16
                    // 需要请求的16 bit UUID列表
                    for( ; length >= 2; length -=2)
                    {
                        UUID uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()));
                        Logger.i("ble-log", "服务搜寻16 bit UUID列表: " + uuid);
                    }
                    break;
                case 0x15: // WINT128
                    // 需要请求的128 bit UUID列表
                    for( ; length >= 16; length -= 16)
                    {
                        long leastSigBits = buffer.getLong();
                        long mostSigBits = buffer.getLong();
                        UUID uuid = new UUID(mostSigBits, leastSigBits);
                        Logger.i("ble-log", "服务搜寻128 bit UUID列表: " + uuid);
                    }
                    break;
                default:
                    break;
            }
            // Skips payload that no case consumed, such as unknown types or an odd byte left at
            // the end of a 16-bit UUID list.
            if( length > 0)
                buffer.position(buffer.position() + length);
        }
        return null;
    }



}
