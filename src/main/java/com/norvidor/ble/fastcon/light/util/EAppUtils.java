package com.norvidor.ble.fastcon.light.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import cn.com.broadlink.base.BLBaseResult;

/**
 * App-wide access: the Application, the activity stack, resources by id or name, and the did/mac/pid forms.
 */
public final class EAppUtils {
    private static final String LONG_DID_PREFIX = "00000000000000000000";
    private static Application sApp;
    private static final LinkedList<Activity> ACTIVITY_LIST = new LinkedList<>();
    private static int sStartedCount;
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private EAppUtils() {
    }

    public static void init(Application app) {
        if (app == null || sApp == app) {
            return;
        }
        sApp = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { toTop(activity); }
            public void onActivityStarted(Activity activity) { sStartedCount++; }
            public void onActivityResumed(Activity activity) { toTop(activity); }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { sStartedCount = Math.max(0, sStartedCount - 1); }
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITY_LIST) { ACTIVITY_LIST.remove(activity); }
            }
        });
    }

    private static void toTop(Activity activity) {
        synchronized (ACTIVITY_LIST) {
            ACTIVITY_LIST.remove(activity);
            ACTIVITY_LIST.addLast(activity);
        }
    }

    public static Application getApp() {
        return sApp;
    }

    /** Activities from the oldest to the top one. */
    public static List<Activity> getActivityList() {
        synchronized (ACTIVITY_LIST) {
            return new ArrayList<>(ACTIVITY_LIST);
        }
    }

    public static Activity getTopActivity() {
        synchronized (ACTIVITY_LIST) {
            for (int i = ACTIVITY_LIST.size() - 1; i >= 0; i--) {
                Activity activity = ACTIVITY_LIST.get(i);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    return activity;
                }
            }
        }
        return null;
    }

    public static Context getTopActivityOrApp() {
        Activity top = getTopActivity();
        return top != null ? top : sApp;
    }

    public static boolean isAppForeground() {
        return sStartedCount > 0;
    }

    public static void exitApp() {
        for (Activity activity : getActivityList()) {
            activity.finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static String getString(int resId) {
        return sApp.getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return sApp.getString(resId, args);
    }

    public static String getStringApp(int resId) {
        return getString(resId);
    }

    /** The string named name, or the name itself when the app has no such string. */
    public static String getStringByResId(String name) {
        int id = getResId(name, "string");
        return id == 0 ? name : sApp.getString(id);
    }

    public static int getMipmapResId(String name) {
        return getResId(name, "mipmap");
    }

    public static int getDrawableResId(String name) {
        return getResId(name, "drawable");
    }

    private static int getResId(String name, String type) {
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return sApp.getResources().getIdentifier(name, type, sApp.getPackageName());
    }

    public static String getAppPackageName() {
        return sApp.getPackageName();
    }

    public static String getAppName() {
        ApplicationInfo info = sApp.getApplicationInfo();
        return String.valueOf(sApp.getPackageManager().getApplicationLabel(info));
    }

    public static String getMeTaData(String key) {
        try {
            ApplicationInfo info = sApp.getPackageManager().getApplicationInfo(sApp.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ELogUtils.e("EAppUtils", "getMeTaData", e);
        }
        return null;
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Whether a process of the given package (or one named after it) is running. */
    public static boolean isAppaLive(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.processName != null && info.processName.startsWith(packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSceenLock() {
        KeyguardManager km = (KeyguardManager) sApp.getSystemService(Context.KEYGUARD_SERVICE);
        return km != null && km.isKeyguardLocked();
    }

    public static String getErrStr(BaseResult result) {
        return result == null ? getErrStr(-1, null) : getErrStr(result.status, result.msg);
    }

    public static String getErrStr(BLBaseResult result) {
        return result == null ? getErrStr(-1, null) : getErrStr(result.getStatus(), result.getMsg());
    }

    /** The app's text for the error code (string common_error_<code>), else the server's message, else a generic one. */
    public static String getErrStr(int status, String msg) {
        int id = getResId("common_error_" + Math.abs(status), "string");
        if (id != 0) {
            return sApp.getString(id);
        }
        if (!TextUtils.isEmpty(msg)) {
            return msg;
        }
        return sApp.getString(R.string.common_exe_fail) + "(" + status + ")";
    }

    /** Product id: 24 zero digits, then the 4-byte type in little-endian hex. */
    public static String type2Pid(int type) {
        return String.format(Locale.ENGLISH, "000000000000000000000000%02x%02x%02x%02x",
                type & 0xFF, (type >> 8) & 0xFF, (type >> 16) & 0xFF, (type >>> 24) & 0xFF);
    }

    /** The 12-digit did as the 32-digit cloud did (20 zeros, then the did). */
    public static String shortDid2Long(String did) {
        if (did == null || did.length() >= 32) {
            return did;
        }
        return LONG_DID_PREFIX + did.toLowerCase(Locale.ENGLISH);
    }

    /** The long did shown on the device page. */
    public static String shortDid2LongLocal(String did) {
        return shortDid2Long(did);
    }

    public static String did2ShortDid(String did) {
        if (did != null && did.length() == 32 && did.startsWith(LONG_DID_PREFIX)) {
            return did.substring(LONG_DID_PREFIX.length()).toLowerCase(Locale.ENGLISH);
        }
        return did;
    }

    /** The last 12 hex digits of the did as AA:BB:CC:DD:EE:FF. */
    public static String did2Mac(String did) {
        String shortDid = did2ShortDid(did);
        if (shortDid == null || shortDid.length() < 12) {
            return shortDid;
        }
        String hex = shortDid.substring(shortDid.length() - 12).toUpperCase(Locale.ENGLISH);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(hex, i, i + 2);
        }
        return sb.toString();
    }

    public static String mac2Did(String mac) {
        return mac == null ? null : mac.replace(":", "").replace("-", "").trim().toLowerCase(Locale.ENGLISH);
    }

    /** Each value as one byte of hex. */
    public static String convertByte2HexStr(List<Integer> bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (Integer b : bytes) {
                sb.append(String.format(Locale.ENGLISH, "%02x", (b == null ? 0 : b) & 0xFF));
            }
        }
        return sb.toString();
    }

    public static String genRandomHexStr(int len) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        return sb.toString();
    }

    /** Dotted IPv4 text as an int, first part in the high byte; 0 when it is not a valid address. */
    public static int ipToInt(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int value = 0;
        try {
            for (String part : parts) {
                int b = Integer.parseInt(part);
                if (b < 0 || b > 255) {
                    return 0;
                }
                value = (value << 8) | b;
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return value;
    }
}
