/*
 * Static configuration store shared across the SDK: server addresses, MQTT and platform settings,
 * and the credentials or partner id from init. The two init methods fill different fields. The key
 * variant sets the context, key and secret. The partner variant sets the context and partnerId as
 * text, and marks the singleton's init type as 1. The singleton instance holds only the init type
 * and the multi-login flag; all other state is static.
 */
package com.fenrofen.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;

public class FenrofenSmartSdk {
    public static String apiServer = "";
    public static String audioServer = "";
    public static int devVersionCache = 7200;
    public static boolean isOffsiteLogin = false;
    public static boolean isSupportFenrofenIot = true;
    public static String logConfig = "";

    public static String logServer = "";
    public static String logServerNew = "";
    public static String fenrofenMqttHost = "";
    public static String fenrofenMqttPort = "";
    public static String fenrofenMqttSignature = "";
    public static final String ttid = "a";
    private static Context mContext = null;
    private static FenrofenSmartSdk mInstance = null;
    public static String mAppKey;
    public static String mAppSecret;
    /**
     * Stays "-1" until the partner init runs, and isSupportMultiLogin compares it as text.
     */
    public static String partnerId = "-1";
    public static boolean DEBUG = true;
    private static HashMap<String, String> mUrlServerHash = new HashMap<>();
    public static int supportClient = 0;
    public static int pushPriority = 0;
    public static String fenrofenPlatOpenApiServer = "";
    public static String fenrofenPlatDomain = "iot-platform.example";
    public static String fenrofenPlatSignature = "UHk4V0M5OGdoMzFzakFHa3J3bGtxb1VrTUxMdk5jY0Q";
    public static String fenrofenPlatAccessId = "";
    public static String fenrofenPlatAccessKey = "";
    public static int aliIotEnable = 0;
    private boolean isSupportMultiLogin = false;
    private int mInitType = 0;

    static {
        // Runs once, when this class loads. Netty reads these properties when its own classes
        // initialize, so they take effect only if that happens after this block.
        System.setProperty("io.netty.allocator.type", "pooled");
        System.setProperty("io.netty.noUnsafe", "true");
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Double-checked lazy singleton, built the same way as FenrofenSdk.getInstance.
     */
    public static FenrofenSmartSdk getInstance() {
        if (mInstance == null) {
            synchronized (FenrofenSmartSdk.class) {
                if (mInstance == null) {
                    mInstance = new FenrofenSmartSdk();
                }
            }
        }
        return mInstance;
    }

    public static void setDebugMode(boolean debug) {
        DEBUG = debug;
    }

    public int getInitType() {
        return this.mInitType;
    }

    /**
     * Recreates the map if it is null, so callers get a non-null map they can fill.
     */
    public HashMap<String, String> getServerHash() {
        if (mUrlServerHash == null) {
            mUrlServerHash = new HashMap<>();
        }
        return mUrlServerHash;
    }

    /**
     * Looks up the key prefix + ":" + suffix; for example, ("a", "b") reads "a:b". Returns null
     * when there is no entry.
     */
    public String getServerUrl(String prefix, String suffix) {
        HashMap<String, String> hashMap = mUrlServerHash;
        if (hashMap != null) {
            Locale locale = Locale.CHINA;
            return hashMap.get(prefix + ":" + suffix);
        }
        return null;
    }

    public boolean isSupportMultiLogin() {
        // True if the flag was set, or if partnerId is "1" or "137". With the default "-1", only
        // the flag counts.
        return this.isSupportMultiLogin || partnerId.equals("1") || partnerId.equals("137");
    }

    public void setInitType(int initType) {
        this.mInitType = initType;
    }

    public void setSupportMultiLogin(boolean isSupportMultiLogin) {
        this.isSupportMultiLogin = isSupportMultiLogin;
    }

    /**
     * Leaves partnerId and the init type as they were, so they keep their defaults unless the
     * partner init ran before.
     */
    public static void init(Context context, String appKey, String appSecret) {
        mContext = context;
        mAppKey = appKey;
        mAppSecret = appSecret;
    }

    public static void destroy() {
    }

    public static void init(Context context, int i) {
        mContext = context;
        // Stored as decimal text, so init(context, 137) stores "137", which turns on multi-login
        // support.
        partnerId = String.valueOf(i);
        getInstance().setInitType(1);
    }

    public static void addUserServerUrl(String user, String server, String url) {
    }
}
