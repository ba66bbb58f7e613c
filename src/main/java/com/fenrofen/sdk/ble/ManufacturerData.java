/*
 * Wraps raw manufacturer bytes; toString prints a fixed id of 0, followed by the bytes.
 */
package com.fenrofen.sdk.ble;

import java.util.Arrays;

public final class ManufacturerData {
    public final byte[] data;

    public ManufacturerData(byte[] data) {
        this.data = data;
    }

    @Override
    public final String toString() {
        return "BleManufacturer{" +
                "id=" + 0 +
                ", data=" + Arrays.toString(data) +
                '}';
    }
}
