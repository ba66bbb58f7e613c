package com.norvidor.ble.fastcon.light;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.PrivacyDialogHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import stubs.cloud.CamCloudStandIn;
import stubs.cloud.CloudStandIn;

import cn.com.broadlink.blelight.jni.BLEUtil;

/** Shared steps of the app tests: the start as the user meets it, waiting for its workers, reading screen and radio. */
public final class AppTestSupport {
    /** Exceptions thrown on the app's background threads. */
    public static final List<Throwable> ERRORS = new CopyOnWriteArrayList<>();

    private AppTestSupport() {
    }

    /** Bluetooth on with its permissions; screens of earlier tests in this JVM let go (bus, top activity). */
    public static EBaseApplication prepare() throws Exception {
        EBaseApplication app = (EBaseApplication) RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object s : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            if (s instanceof Activity || s instanceof Fragment) {
                EventBus.getDefault().unregister(s);
            }
        }
        for (Activity a : EAppUtils.getActivityList()) {
            if (a.getApplication() != app) {
                a.finish();
            }
        }
        ERRORS.clear();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            e.printStackTrace();
            ERRORS.add(e);
        });
        return app;
    }

    /** Drops the HTTP client that the app made at its start, so the next request makes one that trusts the stand-in. */
    public static void renewHttpClient() throws ReflectiveOperationException {
        Field client = com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils.class.getDeclaredField("mClient");
        client.setAccessible(true);
        client.set(com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils.getInstance(), null);
    }

    /** A started app whose user accepted the privacy terms: initLater(true) made the default family. */
    public static EBaseApplication startWithFamily() throws Exception {
        EBaseApplication app = prepare();
        EDBHelperManger.getInstance().releaseDBHelper();
        PrivacyDialogHelper.resetShowDialog(true);
        settle(() -> app.initLater(true));
        return app;
    }

    /** As startWithFamily(), with the app's HTTPS clients trusting the cloud stand-in (trusted before the app makes its first TLS client). */
    public static EBaseApplication startWithFamily(CloudStandIn cloud) throws Exception {
        cloud.trustInThisJvm();
        EBaseApplication app = startWithFamily();
        renewHttpClient();
        return app;
    }

    /** Signs the camera account in with the camera cloud stand-in as MrLoginHelper does (its redirection and login results). */
    public static void logInCamera(CamCloudStandIn api, String account) throws Exception {
        List<String> got = new CopyOnWriteArrayList<>();
        com.fenrofen.sdk.FenrofenUser.getInstance().loginWithExternalData(api.redirection(), api.signIn(account),
                new com.fenrofen.sdk.callback.ILoginCallback() {
                    @Override
                    public void onSuccess(com.fenrofen.sdk.bean.UserInfo userInfo) {
                        got.add("ok");
                    }

                    @Override
                    public void onError(int code, String message) {
                        got.add(code + " " + message);
                    }
                });
        DevTestRadio.waitFor("the camera cloud's IoT info", () -> api.last("/v2/app/config/pf/init") != null);
        if (!got.equals(List.of("ok"))) throw new AssertionError("camera login: " + got);
    }

    /** Runs the action, then waits until the app's worker threads it started have ended and the main looper is idle. */
    public static void settle(Runnable action) {
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        action.run();
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // lets frames (layout) and short delays run
            List<Thread> busy = new ArrayList<>();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(t) && t.isAlive() && t.getName().matches("Thread-\\d+")) {
                    busy.add(t);
                }
            }
            ThreadPoolExecutor pool = (ThreadPoolExecutor) EBaseApplication.FULL_TASK_EXECUTOR;
            if (busy.isEmpty() && (pool == null || pool.getActiveCount() == 0)) {
                break;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("app workers still running: " + busy);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The texts a user sees in the activity's window, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The shown TextView holding exactly this text, or null. */
    public static TextView findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's own view with this id: the shallowest one (the generated row layouts repeat the screens' ids). */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(Activity activity, int id) {
        List<View> level = List.of(activity.getWindow().getDecorView());
        while (!level.isEmpty()) {
            List<View> next = new ArrayList<>();
            for (View v : level) {
                if (v.getId() == id) {
                    return (T) v;
                }
                if (v instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                        next.add(((ViewGroup) v).getChildAt(i));
                    }
                }
            }
            level = next;
        }
        return null;
    }

    /** The row at this adapter position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        settle(() -> list.scrollToPosition(position));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list row (RecyclerView child) a view sits in. */
    public static View rowOf(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** In the started app, opens the tab (TAB_CTRL, TAB_SCENE), taps its "+" and the menu's row that shows this text. */
    public static void tapAddMenu(Activity main, String tab, int rowText) {
        ViewGroup tabs = SentFrames.view(main, R.id.ll_menu);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View t = tabs.getChildAt(i);
            if (tab.equals(t.getTag())) {
                settle(t::performClick);
            }
        }
        View page = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tab).getView();
        SentFrames.click(SentFrames.view(page, R.id.iv_menu));
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_content);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = SentFrames.row(rows, i);
            if (findText(row, main.getString(rowText)) != null) {
                SentFrames.click(row);
                return;
            }
        }
        throw new AssertionError("no row " + main.getString(rowText) + " in the + menu");
    }

    /** Stores a device in the first room and taps its tile as its room page does (DevRoomFragment); returns the page that opens. */
    public static <T extends Activity> T openFromTile(String name, int type, int addr, Class<T> page) {
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        DeviceInfo dev = SentFrames.storeDev(name, roomId, type, addr);
        BLEControlHelper.getInstance().initDevList(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> BLEControlHelper.devGotoCtrlPage(main, dev, roomId));
        T opened = Robolectric.buildActivity(page, SentFrames.started(main, page)).setup().get();
        settle(() -> { });
        return opened;
    }

    /** A light of type 43050 (RGBCW) stored in the current family, as the add flow leaves it. */
    public static DeviceInfo storeLight(String name, int roomId, int addr) {
        DeviceInfo dev = new DeviceInfo(name, roomId, 43050);
        dev.did = String.format("0000000000%02x", addr);
        dev.addr = addr;
        StorageHelper.devCreateOrUpdate(dev);
        BLEControlHelper.getInstance().initDevList(false);
        return dev;
    }

    /** The plain frame of the last BLE advertisement (manufacturer 0xFFF0), or null when nothing was sent. */
    public static byte[] lastFrame() {
        AdvertiseData data = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser()).getLastAdvertisingData();
        if (data == null || data.getManufacturerSpecificData().get(0xFFF0) == null) {
            return null;
        }
        byte[] wire = data.getManufacturerSpecificData().get(0xFFF0);
        byte[] frame = new byte[wire.length];
        BLEUtil.header_encrypt(wire, wire.length, frame);
        return frame;
    }
}
