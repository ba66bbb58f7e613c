package com.norvidor.ble.fastcon.light.ui.dev;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.SentFrames;

import cn.com.broadlink.blelight.BLSBleLightTest;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Device answers in the family key, the screen a click started, and waits on the app's own timers. */
public final class DevTestRadio {
    private DevTestRadio() {
    }

    /** A report frame from a device of this family (key tag of the phone key), as it comes over the air. */
    public static void report(int addr, int kind, int... data) throws Exception {
        byte[] k = BLEFastconHelper.getInstance().getPhoneKey();
        byte[] frame = BLSBleLightTest.report((k[0] ^ k[2]) & 0xFF, (k[1] ^ k[3]) & 0xFF, addr, kind, data);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BLSBleLightTest.deliver(frame);
            return;
        }
        // an answer while the app's worker thread is sending: straight to the scan callbacks
        SentFrames.deliver(frame);
    }

    /** Heartbeat of a device: its group and version 1.0. */
    public static void heartbeat(int addr, int group) throws Exception {
        report(addr, 1, group >> 8, group & 0xFF, '1', '.', '0');
    }

    /** The intent of the screen the activity started, checked to open the given class. */
    public static Intent started(Activity from, Class<?> to) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** The radio hands a device's advertisement (its complete local name) to the running scans. */
    public static void advertise(BluetoothDevice device, String name, int rssi) {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[2 + n.length];
        adv[0] = (byte) (1 + n.length);
        adv[1] = 0x09;
        System.arraycopy(n, 0, adv, 2, n.length);
        try {
            Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            parse.setAccessible(true);
            ScanResult r = new ScanResult(device, (ScanRecord) parse.invoke(null, adv), rssi, 0L);
            for (ScanCallback cb : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks())) {
                cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper and the app's real-time timers run until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** As the Dart page: calls the app's handler on the device channel of this cached engine; returns its reply. */
    public static Object dart(String engineId, String method, String json) {
        Object[] reply = new Object[1];
        FlutterEngineCache.getInstance().get(engineId).getDartExecutor().callNative("com.norvidor.flutterPanel/device",
                method, new ArrayList<>(Arrays.asList(json)), new MethodChannel.Result() {
                    @Override public void success(Object r) { reply[0] = r; }
                    @Override public void error(String c, String m, Object d) { reply[0] = "error " + c; }
                    @Override public void notImplemented() { reply[0] = "not implemented"; }
                });
        return reply[0];
    }

    /** The list row showing this text, scrolled into view first (a short list shows only its first rows). */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            final int pos = i;
            AppTestSupport.settle(() -> list.scrollToPosition(pos));
            TextView found = AppTestSupport.findText(list, text);
            if (found != null) {
                return AppTestSupport.rowOf(found);
            }
        }
        throw new AssertionError("no row " + text);
    }
}
