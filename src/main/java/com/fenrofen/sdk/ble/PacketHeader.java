/*
 * Four one-byte fields of a BLE frame header, filled in place by the frame parser, with getters
 * that read bytes as unsigned.
 */
package com.fenrofen.sdk.ble;

/**
 * ble报文头
 */
public final class PacketHeader {
    /**
     * 报文起始标志,判断包序
     */
    public final byte[] startFlag;
    /**
     * 包序号
     */
    public final byte[] index;
    /**
     * 指出后面payload的长度
     */
    public final byte[] payloadLength;
    /**
     * 保留字节
     */
    public final byte[] reserved;

    public PacketHeader() {
        startFlag = new byte[1];
        index = new byte[1];
        payloadLength = new byte[1];
        reserved = new byte[1];
    }

    public final int getHeaderSize() {
        // Each array holds one byte, so the header is 4 bytes.
        return startFlag.length + index.length + payloadLength.length + reserved.length;
    }

    public final int getIndex() {
        // Read unsigned, so the index runs 0 to 255; a byte 0xFF gives 255, not -1.
        return Byte.toUnsignedInt(index[0]);
    }

    public final int getPayloadLength() {
        // Read unsigned, so a payload can be up to 255 bytes long.
        return Byte.toUnsignedInt(payloadLength[0]);
    }

}
