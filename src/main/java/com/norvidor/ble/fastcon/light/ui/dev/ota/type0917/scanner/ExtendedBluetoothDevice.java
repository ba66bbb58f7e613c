package com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.scanner;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

/** A scanned BLE device with the name and RSSI seen in its advertisement. */
public class ExtendedBluetoothDevice {
    public final BluetoothDevice device;
    public String name;
    public int rssi;

    @SuppressLint("MissingPermission")
    public ExtendedBluetoothDevice(ScanResult result) {
        device = result.getDevice();
        name = result.getScanRecord() != null && result.getScanRecord().getDeviceName() != null
                ? result.getScanRecord().getDeviceName() : device.getName();
        rssi = result.getRssi();
    }
}
