package com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.norvidor.ble.fastcon.light.ui.dev.ota.helper.DevOtaHelper;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.event.BleMessageEvent;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.util.FileHelper;
import com.norvidor.ble.fastcon.light.ui.dev.ota.type0917.util.ZipHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

/**
 * Type 0917 firmware transfer over BleManager, reporting through BleMessageEvent.
 * Frames are [cmd][len u16 LE][payload]; the device answers each on the notify characteristic with [cmd|0x80][status]
 * (0 = ok). Commands: 0x01 enter OTA mode, 0x02 start (size u32, crc32 u32), 0x03 data (offset u32 + bytes),
 * 0x04 end (crc32 u32; the device checks the image and reboots).
 */
public class BleOTA {
    private static final int CMD_JUMP = 0x01, CMD_START = 0x02, CMD_DATA = 0x03, CMD_END = 0x04;
    private static final int ACK_TIMEOUT_MS = 3000, RETRIES = 3;

    private final BleManager mBleManager;
    private final int mHwCode;
    private final LinkedBlockingQueue<byte[]> mAcks = new LinkedBlockingQueue<>();
    private volatile byte[] mFirmware;
    private volatile boolean mThreadFlag;
    private volatile boolean mStopped;
    private Thread mThread;

    public BleOTA(Context context, BleManager bleManager, BluetoothAdapter adapter, int hwCode) {
        mBleManager = bleManager;
        mHwCode = hwCode;
        mBleManager.setDataListener(mAcks::offer);
    }

    /** Whether a transfer is running. */
    public boolean getThreadFlag() {
        return mThreadFlag;
    }

    /** Unpacks the OTA zip and loads its .bin image; posts event 5 when done, 2 on failure. */
    public void fileOpen(Context context, String zipPath) {
        new Thread(() -> {
            String outPath = DevOtaHelper.getOtaUnzipFilePath(String.valueOf(mHwCode));
            try {
                File out = new File(outPath);
                if (out.exists()) FileHelper.deleteRecursive(out);
                ZipHelper.UnZipFolder(zipPath, outPath);
                File[] files = new File(outPath).listFiles();
                if (files != null) {
                    for (File f : files) {
                        if (!f.getName().endsWith(".bin")) continue;
                        byte[] data = new byte[(int) f.length()];
                        try (InputStream in = new FileInputStream(f)) {
                            int off = 0, n;
                            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
                        }
                        mFirmware = data;
                        EventBus.getDefault().post(new BleMessageEvent(BleMessageEvent.FILE_OPENED));
                        return;
                    }
                }
            } catch (Exception e) {
                Logger.e(Logger.BLE_TAG, "fileOpen: " + e.getMessage());
            }
            EventBus.getDefault().post(new BleMessageEvent(BleMessageEvent.STOP));
        }, "BleOtaFile").start();
    }

    /** Starts the transfer; skipJump when the device already runs in OTA mode. */
    public synchronized void start(final boolean skipJump) {
        if (mThreadFlag || mFirmware == null) return;
        mStopped = false;
        mThreadFlag = true;
        mThread = new Thread(() -> {
            boolean ok = false;
            try {
                ok = transfer(skipJump);
            } finally {
                mThreadFlag = false;
            }
            if (!ok && !mStopped) EventBus.getDefault().post(new BleMessageEvent(BleMessageEvent.STOP));
        }, "BleOta");
        mThread.start();
    }

    public synchronized void stop() {
        mStopped = true;
        if (mThread != null) mThread.interrupt();
        mThread = null;
    }

    private boolean transfer(boolean skipJump) {
        byte[] fw = mFirmware;
        CRC32 crc = new CRC32();
        crc.update(fw);
        int crcValue = (int) crc.getValue();
        if (!skipJump && !command(CMD_JUMP, new byte[0])) return false;
        post(BleMessageEvent.OTA_MODE, 0);
        byte[] start = new byte[8];
        putInt(start, 0, fw.length);
        putInt(start, 4, crcValue);
        if (!command(CMD_START, start)) return false;
        post(BleMessageEvent.READY, 0);
        post(BleMessageEvent.TRANSFER_START, 0);
        int chunk = Math.max(1, mBleManager.getMTU() - 3 - 3 - 4);
        int lastPercent = -1;
        for (int offset = 0; offset < fw.length; offset += chunk) {
            int len = Math.min(chunk, fw.length - offset);
            byte[] payload = new byte[4 + len];
            putInt(payload, 0, offset);
            System.arraycopy(fw, offset, payload, 4, len);
            if (!command(CMD_DATA, payload)) return false;
            int percent = (int) ((offset + len) * 100L / fw.length);
            if (percent != lastPercent) {
                lastPercent = percent;
                post(BleMessageEvent.PROGRESS, percent);
            }
        }
        post(BleMessageEvent.TRANSFER_DONE, 0);
        byte[] end = new byte[4];
        putInt(end, 0, crcValue);
        if (!command(CMD_END, end)) return false;
        post(BleMessageEvent.WAIT_REBOOT, 0);
        post(BleMessageEvent.DONE, 0);
        return true;
    }

    /** Sends one frame and waits for its ok answer, retrying on timeout. */
    private boolean command(int cmd, byte[] payload) {
        byte[] frame = new byte[3 + payload.length];
        frame[0] = (byte) cmd;
        frame[1] = (byte) payload.length;
        frame[2] = (byte) (payload.length >> 8);
        System.arraycopy(payload, 0, frame, 3, payload.length);
        for (int attempt = 0; attempt < RETRIES && !mStopped; attempt++) {
            mAcks.clear();
            if (!mBleManager.send(frame, () -> mAcks.offer(new byte[]{(byte) (cmd | 0x80), (byte) 0xFF}))) return false;
            try {
                long deadline = System.currentTimeMillis() + ACK_TIMEOUT_MS;
                byte[] ack;
                while ((ack = mAcks.poll(Math.max(1, deadline - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null) {
                    if (ack.length >= 2 && (ack[0] & 0xFF) == (cmd | 0x80)) {
                        if (ack[1] == 0) return true;
                        Logger.w(Logger.BLE_TAG, "ota cmd " + cmd + " status " + (ack[1] & 0xFF));
                        break;
                    }
                }
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    private void post(int type, int number) {
        if (!mStopped) EventBus.getDefault().post(new BleMessageEvent(type, number));
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }
}
