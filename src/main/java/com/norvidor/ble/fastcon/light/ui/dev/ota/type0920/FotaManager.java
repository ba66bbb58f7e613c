package com.norvidor.ble.fastcon.light.ui.dev.ota.type0920;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.ble.Logger;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * Type 0920 firmware transfer on a connected GATT (the caller forwards its GATT callbacks to onRead/onWrite/
 * onNotify/onDescWrite). Notify characteristic 0x7000 carries the device's answers [cmd][status]; characteristic
 * 0x7001 is read for the offset the device already holds (u32 LE, to resume) and written with
 * [0x01][size u32][crc32 u32] (start), [0x02][offset u32][data] (image) and [0x03][crc32 u32] (end).
 * Progress codes: 0 notify on, 1 offset read, 2 start accepted, 3-100 percent sent, 101 sent, 102 success, -1 failed.
 */
@SuppressLint("MissingPermission")
public class FotaManager {
    private static final UUID NOTIFY = UUID.fromString("00007000-0000-1000-8000-00805F9B34FB");
    private static final UUID DATA = UUID.fromString("00007001-0000-1000-8000-00805F9B34FB");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int TIMEOUT_MS = 5000;

    private static final LinkedBlockingQueue<Integer> WRITES = new LinkedBlockingQueue<>();
    private static final LinkedBlockingQueue<byte[]> NOTIFIES = new LinkedBlockingQueue<>();
    private static final LinkedBlockingQueue<byte[]> READS = new LinkedBlockingQueue<>();
    private static volatile boolean sCancelled;

    public interface ProgressCallback {
        void onOtaProgressUpdate(int progress);
    }

    public static void cancelSession() {
        sCancelled = true;
        WRITES.offer(-1);
    }

    public static void onRead(byte[] data, int status) {
        READS.offer(status == BluetoothGatt.GATT_SUCCESS && data != null ? data : new byte[0]);
    }

    public static void onWrite(int status) {
        WRITES.offer(status);
    }

    public static void onDescWrite(int status) {
        WRITES.offer(status);
    }

    public static void onNotify(byte[] data) {
        if (data != null) NOTIFIES.offer(data);
    }

    /** Blocking: sends the image, reporting progress codes; ends with 102 or -1. */
    public static void sendImageData(BluetoothGatt gatt, int mtu, byte[] image, ProgressCallback callback) {
        sCancelled = false;
        WRITES.clear();
        NOTIFIES.clear();
        READS.clear();
        boolean ok = false;
        try {
            ok = transfer(gatt, mtu, image, callback);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (!ok && !sCancelled) callback.onOtaProgressUpdate(-1);
    }

    private static boolean transfer(BluetoothGatt gatt, int mtu, byte[] image, ProgressCallback cb) throws InterruptedException {
        BluetoothGattCharacteristic notify = null, data = null;
        for (BluetoothGattService s : gatt.getServices()) {
            if (notify == null) notify = s.getCharacteristic(NOTIFY);
            if (data == null) data = s.getCharacteristic(DATA);
        }
        if (notify == null || data == null || image == null) {
            Logger.e(Logger.BLE_TAG, "0920 characteristics missing");
            return false;
        }
        gatt.setCharacteristicNotification(notify, true);
        BluetoothGattDescriptor cccd = notify.getDescriptor(CCCD);
        if (cccd != null) {
            cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(cccd) || !awaitWrite()) return false;
        }
        cb.onOtaProgressUpdate(0);
        if (!gatt.readCharacteristic(data)) return false;
        byte[] held = READS.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        if (held == null || sCancelled) return false;
        int offset = held.length >= 4 ? getInt(held, 0) : 0;
        if (offset < 0 || offset > image.length) offset = 0;
        cb.onOtaProgressUpdate(1);
        CRC32 crc = new CRC32();
        crc.update(image);
        int crcValue = (int) crc.getValue();
        byte[] start = new byte[9];
        start[0] = 0x01;
        putInt(start, 1, image.length);
        putInt(start, 5, crcValue);
        if (!write(gatt, data, start) || !awaitAnswer(0x01)) return false;
        cb.onOtaProgressUpdate(2);
        int chunk = Math.max(1, mtu - 3 - 5);
        int last = -1;
        while (offset < image.length) {
            int len = Math.min(chunk, image.length - offset);
            byte[] p = new byte[5 + len];
            p[0] = 0x02;
            putInt(p, 1, offset);
            System.arraycopy(image, offset, p, 5, len);
            if (!write(gatt, data, p)) return false;
            offset += len;
            int percent = Math.max(3, (int) (offset * 100L / image.length));
            if (percent != last) cb.onOtaProgressUpdate(last = percent);
        }
        cb.onOtaProgressUpdate(101);
        byte[] end = new byte[5];
        end[0] = 0x03;
        putInt(end, 1, crcValue);
        if (!write(gatt, data, end) || !awaitAnswer(0x03)) return false;
        cb.onOtaProgressUpdate(102);
        return true;
    }

    private static boolean write(BluetoothGatt gatt, BluetoothGattCharacteristic ch, byte[] value) throws InterruptedException {
        if (sCancelled) return false;
        ch.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        ch.setValue(value);
        return gatt.writeCharacteristic(ch) && awaitWrite();
    }

    private static boolean awaitWrite() throws InterruptedException {
        Integer status = WRITES.poll(TIMEOUT_MS, TimeUnit.MILLISECONDS);
        return !sCancelled && status != null && status == BluetoothGatt.GATT_SUCCESS;
    }

    private static boolean awaitAnswer(int cmd) throws InterruptedException {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        byte[] a;
        while (!sCancelled && (a = NOTIFIES.poll(Math.max(1, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
            if (a.length >= 2 && (a[0] & 0xFF) == cmd) return a[1] == 0;
        }
        return false;
    }

    private static int getInt(byte[] b, int at) {
        return (b[at] & 0xFF) | (b[at + 1] & 0xFF) << 8 | (b[at + 2] & 0xFF) << 16 | (b[at + 3] & 0xFF) << 24;
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
