package com.norvidor.ble.fastcon.light;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.EditText;

import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnBLESendCallback;
import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

/** Records the plain frames the BLE engine puts on air (tests of jobs 20-35), and a few screen steps they share. */
public final class SentFrames implements OnBLESendCallback {
    private final List<byte[]> frames = new CopyOnWriteArrayList<>();
    private final Map<Integer, List<int[]>> answers = new ConcurrentHashMap<>();

    public static SentFrames listen() {
        SentFrames s = new SentFrames();
        BLEFastconHelper.getInstance().setOnBLESendCallback(s);
        return s;
    }

    /** The device at addr answers each single or management command sent to it with a report (kind 1 = heartbeat, 0 = state). */
    public SentFrames answer(int addr, int kind, int... data) {
        answers.remove(addr);
        return alsoAnswer(addr, kind, data);
    }

    /** One more report that follows the answer to each command sent to addr. */
    public SentFrames alsoAnswer(int addr, int kind, int... data) {
        int[] a = Arrays.copyOf(new int[]{kind}, 1 + data.length);
        System.arraycopy(data, 0, a, 1, data.length);
        answers.computeIfAbsent(addr, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(a);
        return this;
    }

    @Override
    public void onCallback(Map<String, String> sendMap) {
        byte[] f = EConvertUtils.hexStr2Bytes(sendMap.get("frame"));
        frames.add(f);
        int op = f[4] & 0x0F;
        List<int[]> reports = op == 2 || op == 5 ? answers.get((f[0] & 0x0F) << 8 | (f[5] & 0xFF)) : null;
        for (int[] a : reports == null ? new ArrayList<int[]>() : reports) {
            report((f[0] & 0x0F) << 8 | (f[5] & 0xFF), a[0], Arrays.copyOfRange(a, 1, a.length));
        }
    }

    /** A report of this kind from the device at addr (0x40 | addr hi, seq, key tag, addr lo, kind, len << 4, data), as the radio delivers it. */
    public static void report(int addr, int kind, int... data) {
        byte[] key = BLEFastconHelper.getInstance().getPhoneKey();
        byte[] r = new byte[22];
        r[0] = (byte) (0x40 | (addr >> 8 & 0x0F));
        r[2] = (byte) (key[0] ^ key[2]);
        r[3] = (byte) (key[1] ^ key[3]);
        r[4] = (byte) addr;
        r[5] = (byte) kind;
        r[6] = (byte) (data.length << 4);
        for (int i = 0; i < data.length; i++) {
            r[7 + i] = (byte) data[i];
        }
        deliver(r);
    }

    /** Hands a device report to the engine's running scans, as the radio would. */
    public static void deliver(byte[] report) {
        byte[] adv = new byte[4 + report.length];
        adv[0] = (byte) (3 + report.length);
        adv[1] = (byte) 0xFF;
        adv[2] = (byte) 0xF0;
        adv[3] = (byte) 0xFF;
        byte[] wire = new byte[report.length];
        BLEUtil.header_encrypt(report, report.length, wire);
        System.arraycopy(wire, 0, adv, 4, wire.length);
        try {
            Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            parse.setAccessible(true);
            BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
            ScanResult r = new ScanResult(a.getRemoteDevice("AA:BB:CC:DD:EE:FF"), (ScanRecord) parse.invoke(null, adv), -60, 0L);
            for (ScanCallback cb : new ArrayList<>(shadowOf(a.getBluetoothLeScanner()).getScanCallbacks())) {
                cb.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, r);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The frames sent so far (later segments are let out first), segmented ones joined again. */
    public List<byte[]> all() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        List<byte[]> out = new ArrayList<>();
        ByteArrayOutputStream seg = new ByteArrayOutputStream();
        for (byte[] f : frames) {
            if ((f[4] & 0x0F) != BLEFastconHelper.OP_SEGMENT) {
                out.add(f);
                continue;
            }
            if ((f[5] >> 4 & 0x0F) == 0) {
                seg.reset();
                seg.write(f, 0, 4);
            }
            seg.write(f, 6, f.length - 6);
            if ((f[5] >> 4 & 0x0F) == (f[5] & 0x0F) - 1) {
                out.add(seg.toByteArray());
            }
        }
        return out;
    }

    /** The body (after byte 4) of the last frame with this op code, or null. */
    public byte[] last(int op) {
        byte[] found = null;
        for (byte[] f : all()) {
            if ((f[4] & 0x0F) == op) {
                found = Arrays.copyOfRange(f, 5, f.length);
            }
        }
        return found;
    }

    public void clear() {
        frames.clear();
    }

    /** A device of this type stored in the current family, as the add flow leaves it. */
    public static DeviceInfo storeDev(String name, int roomId, int type, int addr) {
        DeviceInfo dev = new DeviceInfo(name, roomId, type);
        dev.did = String.format("0000000000%02x", addr);
        dev.addr = addr;
        StorageHelper.devCreateOrUpdate(dev);
        return StorageHelper.devQueryById(dev.did);
    }

    /** Clicks the view with this id in the list row at this position (scrolled into view first). */
    public static void clickRow(RecyclerView list, int position, int id) {
        View row = row(list, position);
        click(id == 0 ? row : row.findViewById(id));
    }

    /** The list row at this position, scrolled into view (a list may show only a few rows). */
    public static View row(RecyclerView list, int position) {
        AppTestSupport.settle(() -> list.scrollToPosition(position));
        if (list.findViewHolderForAdapterPosition(position) == null) { // a list the placeholder layouts give no room
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Points the app at the cloud stand-in: trusted, the region set to it, the app's HTTP client (made at app start) made anew. */
    public static void useCloud(stubs.cloud.CloudStandIn cloud) throws ReflectiveOperationException {
        cloud.trustInThisJvm();
        StorageHelper.saveRegion(cloud.host());
        AppTestSupport.renewHttpClient();
    }

    /** The last screen this activity started of the given class (earlier starts, e.g. by MainActivity's setup, skipped). */
    public static android.content.Intent started(android.app.Activity from, Class<?> screen) {
        android.content.Intent found = null;
        for (android.content.Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                found = i;
            }
        }
        if (found == null) {
            throw new AssertionError(screen.getSimpleName() + " not started");
        }
        return found;
    }

    /** Waits (up to 20 s) until the condition holds, letting the main looper run; for work on the app's own executors. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            AppTestSupport.settle(() -> { });
        }
    }

    /** The title bar's right button. */
    public static View titleRight(android.app.Activity a) {
        return view(a, R.id.tv_right);
    }

    /** The screen's view with this id, not looking inside list rows (rows may hold views with the same ids). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Object screen, int id) {
        View root = screen instanceof android.app.Activity ? ((android.app.Activity) screen).getWindow().getDecorView() : (View) screen;
        if (root.getId() == id) {
            return (T) root;
        }
        if (root instanceof android.view.ViewGroup && !(root instanceof RecyclerView) && !(root instanceof android.widget.AdapterView)) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = view(((android.view.ViewGroup) root).getChildAt(i), id);
                if (v != null) {
                    return (T) v;
                }
            }
        }
        return null;
    }

    /** Clicks the ListView row that shows this text. */
    public static void clickListText(View root, String text) {
        View v = AppTestSupport.findText(root, text);
        if (v == null) {
            throw new AssertionError("no row " + text + " in " + root);
        }
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        ListView list = (ListView) v.getParent();
        View row = v;
        int pos = list.getPositionForView(row);
        AppTestSupport.settle(() -> list.performItemClick(row, pos, list.getItemIdAtPosition(pos)));
    }

    /** A click the app's OnSingleClickListener takes (it drops a second click on a view within 500 ms). */
    public static void click(View v) {
        try {
            Thread.sleep(520);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        AppTestSupport.settle(v::performClick);
    }

    /** The message of the shown simple alert (EAlertUtils); confirm clicks its confirm button. */
    public static String alertMessage() {
        return String.valueOf(((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_alert_message)).getText());
    }

    public static void confirmAlert() {
        Dialog d = ShadowDialog.getLatestDialog();
        AppTestSupport.settle(() -> d.findViewById(R.id.btn_alert_confirm).performClick());
    }

    /** Types the value into the shown edit dialog (EEditAlert) and confirms it. */
    public static void typeInDialog(String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_pwd)).setText(value);
        AppTestSupport.settle(() -> d.findViewById(R.id.btn_confirm).performClick());
    }
}
