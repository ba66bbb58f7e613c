/*
 * Lazily fetches and caches Android system services and the package manager, all obtained from the
 * application context reached through AmapContext. Each getter uses double-checked locking on the
 * class monitor, so a non-null result is looked up once and then reused. A null result is logged
 * as an error and returned, and the next call tries again because the field is still null; callers
 * must therefore handle null. AmapContext.getContext() has to return an Android Context, or the
 * cast throws.
 */
package com.amap.location.signal.impl.helper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;

/**
 * SystemServer辅助类
 */
public class SystemServiceHolder {
    /**
     * Cached references, declared volatile so that a thread skipping the synchronized block still
     * sees a fully published object.
     */
    private static volatile LocationManager locationManager;
    private static volatile ConnectivityManager connectivityManager;
    private static volatile WifiManager wifiManager;
    private static volatile PowerManager powerManager;
    private static volatile SensorManager sensorManager;
    /**
     * Reads getPackageManager from the application context rather than calling getSystemService,
     * but follows the same caching and null logging as the other getters.
     */
    public static PackageManager getPackageManager() {
        if (packageManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (packageManager == null) {
                    packageManager = ((Context) AmapContext.getContext()).getApplicationContext()
                        .getPackageManager();
                }
            }
        }
        // This check runs outside the lock on every call, so a failed lookup is logged again each
        // time it is retried.
        if (packageManager == null) {
            ALLog.e("SystemServerHelper",
                "get null package manager");
        }
        return packageManager;
    }

    private static volatile PackageManager packageManager;
    public static LocationManager getLocationManager() {
        if (locationManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (locationManager == null) {
                    // Going through getApplicationContext ties the cached manager to the
                    // application-wide context rather than to whichever context AmapContext
                    // returns.
                    locationManager = (LocationManager) ((Context) AmapContext.getContext()).getApplicationContext()
                            .getSystemService(Context.LOCATION_SERVICE);
                }
            }
        }
        if (locationManager == null) {
            ALLog.e("SystemServerHelper",
                "get null location manager");
        }
        return locationManager;
    }

    private static volatile TelephonyManager telephonyManager;
    /**
     * A null from getSystemService is not cached, so the lookup is repeated on the next call.
     */
    public static TelephonyManager getTelephonyManager() {
        if (telephonyManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (telephonyManager == null) {
                    telephonyManager = (TelephonyManager) ((Context) AmapContext.getContext()).getApplicationContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                }
            }
        }
        if (telephonyManager == null) {
            ALLog.e("SystemServerHelper",
                "get null phone manager");
        }
        return telephonyManager;
    }

    public static ConnectivityManager getConnectivityManager() {
        if (connectivityManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) ((Context) AmapContext.getContext()).getApplicationContext()
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
        if (connectivityManager == null) {
            ALLog.e("SystemServerHelper",
                "get null connectivity manager");
        }
        return connectivityManager;
    }

    public static WifiManager getWifiManager() {
        if (wifiManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (wifiManager == null) {
                    wifiManager = (WifiManager) ((Context) AmapContext.getContext()).getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                }
            }
        }
        if (wifiManager == null) {
            ALLog.e("SystemServerHelper",
                "get null wifi manager");
        }
        return wifiManager;
    }

    public static PowerManager getPowerManager() {
        if (powerManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (powerManager == null) {
                    powerManager = (PowerManager) ((Context) AmapContext.getContext()).getApplicationContext()
                            .getSystemService(Context.POWER_SERVICE);
                }
            }
        }
        if (powerManager == null) {
            ALLog.e("SystemServerHelper",
                "get null power manager");
        }
        return powerManager;
    }

    public static SensorManager getSensorManager() {
        if (sensorManager == null) {
            synchronized (SystemServiceHolder.class) {
                if (sensorManager == null) {
                    // Every getter locks on SystemServiceHolder.class, so first calls to different
                    // getters wait on one another.
                    sensorManager = (SensorManager) ((Context) AmapContext.getContext()).getApplicationContext()
                            .getSystemService(Context.SENSOR_SERVICE);
                }
            }
        }
        if (sensorManager == null) {
            ALLog.e("SystemServerHelper",
                "get null sensor manager");
        }
        return sensorManager;
    }


}
