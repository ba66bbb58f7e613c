/*
 * Adapts the INativeAbility interface to the static methods of NativeCore, passing arguments and
 * caller-owned result arrays and objects straight through. Most methods catch any Throwable, so a
 * missing native library or a native error is logged and replaced by a fallback of 0, -1 or null
 * instead of propagating. Six calls run under one static lock: the four IOD calls, the
 * eight-argument sendChipGps and sendGnssStatus. The two IOD queries also pass a flag from
 * isSceneMatched, which lazily caches a scene name read from cloud configuration.
 */
package com.amap.location.nativebridge;

import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.INativeAbility;
import com.amap.location.support.security.gnssrtk.GnssObservation;
import com.amap.location.support.security.gnssrtk.LinkInfo;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.autonavi.jni.location.security.NativeCore;

import java.util.List;

import org.json.JSONObject;

public class NativeAbilityImpl implements INativeAbility {
    private static final String TAG = "a";
    /**
     * Holds the scene name fetched on first use. An empty string is cached like any other value,
     * and the fetch is retried on a later call only if the lookup throws before the assignment.
     */
    private String controlScene;
    /**
     * The lock is static, so the serialization spans every instance rather than one object.
     */
    private static Object lock = new Object();

    /**
     * Called only from inside the synchronized blocks, so the lazy fetch of controlScene never
     * runs concurrently; any exception makes the result false.
     */
    private boolean isSceneMatched() {
        try {
            if (controlScene == null) {
                // Reads the controlscene key from the inout cloud section and falls back to an
                // empty string when the key is absent.
                controlScene = AmapCloudManager.getInstance().getCloud("inout", new JSONObject()).optString("controlscene", "");
            }
            return MessageCenter.matchTargetScene(controlScene);
        } catch (Exception e) {
            ALLog.d(e);
            return false;
        }
    }

    /**
     * Returns 0 on failure.
     */
    @Override
    public int cd(int code) {
        try {
            return NativeCore.cd(code);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return 0;
        }
    }

    @Override
    public String ce(double value, int mode) {
        try {
            return NativeCore.ce(value, mode);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return null;
        }
    }

    @Override
    public void destroy3DMA() {
        try {
            NativeCore.destroy3DMA();
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * Returns 0L on failure, unlike the -1L that CellInfoUtil.encodeMacAddress returns for errors
     * it catches itself.
     */
    @Override
    public long encMac(String mac) {
        try {
            return NativeCore.encMac(mac);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return 0L;
        }
    }

    @Override
    public String gcl(int firstValue, int secondValue, int thirdValue) {
        try {
            return NativeCore.gcl(firstValue, secondValue, thirdValue);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return null;
        }
    }

    /**
     * The native call reports through its return value and the two caller-owned arrays; this
     * method returns 0 on failure.
     */
    @Override
    public int get3DMA(GnssObservation gnssObservation, long time, int[] intResults, double[] doubleResults) {
        try {
            return NativeCore.get3DMA(gnssObservation, time, intResults, doubleResults);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return 0;
        }
    }

    @Override
    public int get3DMA1(GnssObservation gnssObservation, long time, List<AmapSatellite> list, long satelliteTime, AmapLocation amapLocation, long locationTime, int[] intResults, double[] doubleResults) {
        try {
            return NativeCore.get3DMA1(gnssObservation, time, list, satelliteTime, amapLocation, locationTime, intResults, doubleResults);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return 0;
        }
    }

    /**
     * Results are written into the caller's array. The call is serialized with the other locked
     * calls, and the scene check runs again on each call while the lock is held.
     */
    @Override
    public void getIod(List<AmapSatellite> list, long time, int[] results) {
        synchronized (lock) {
            try {
                NativeCore.getIod(list, time, results, isSceneMatched());
            } catch (Throwable e) {
                ALLog.e(TAG, e);
            }
        }
    }

    /**
     * Runs under the same lock and scene flag as getIod, taking raw measurements and a clock
     * instead of satellites.
     */
    @Override
    public void getIodByRgm(List<AmapGnssMeasurement> list, AmapGnssClock amapGnssClock, long time, double firstValue, double secondValue, double thirdValue, int[] results) {
        synchronized (lock) {
            try {
                NativeCore.getIodByRgm(list, amapGnssClock, time, firstValue, secondValue, thirdValue, results, isSceneMatched());
            } catch (Throwable e) {
                ALLog.e(TAG, e);
            }
        }
    }

    /**
     * This method has no catch block, so any native error or missing library reaches the caller.
     */
    @Override
    public int getPcd(int index) {
        return NativeCore.getPcd(index);
    }

    @Override
    public String gwl(String firstText, int firstValue, int secondValue, String secondText, int thirdValue) {
        try {
            return NativeCore.gwl(firstText, firstValue, secondValue, secondText, thirdValue);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Returns -1 on failure, while get3DMA and get3DMA1 fall back to 0.
     */
    @Override
    public int init3DMA(String input) {
        try {
            return NativeCore.init3DMA(input);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return -1;
        }
    }

    /**
     * Holds the lock like getIod, so initialization cannot interleave with an IOD query; returns
     * -1 on failure.
     */
    @Override
    public int initIod(String input, double[] values) {
        synchronized (lock) {
            try {
                return NativeCore.initIod(input, values);
            } catch (Throwable e) {
                ALLog.e(TAG, e);
                return -1;
            }
        }
    }

    /**
     * This method has no catch block, so a native error propagates to the caller.
     */
    @Override
    public void initPcd(String[] inputs) {
        NativeCore.initPcd(inputs);
    }

    /**
     * Returns 0 on failure.
     */
    @Override
    public int initState() {
        try {
            return NativeCore.initState();
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return 0;
        }
    }

    /**
     * Runs under the lock, and errors are logged and swallowed.
     */
    @Override
    public void inset_iod_2_hmm(long time, int firstValue, int secondValue) {
        synchronized (lock) {
            try {
                NativeCore.inset_iod_2_hmm(time, firstValue, secondValue);
            } catch (Throwable e) {
                ALLog.e(TAG, e);
            }
        }
    }

    /**
     * Returns 0 on failure, the same fallback as rtknchip and setupRTKnav.
     */
    @Override
    public int rtkNativeInit() {
        try {
            return NativeCore.rtkNativeInit();
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return 0;
        }
    }

    @Override
    public void rtkNativeUnInit() {
        try {
            NativeCore.rtkNativeUnInit();
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * Outputs come back through the supplied arrays, RtkSolM and LinkInfo; the method returns 0 on
     * failure.
     */
    @Override
    public int rtknchip(GnssObservation gnssObservation, long time, double[] firstValues, double[] secondValues, int[] intValues, double[] thirdValues, RtkSolM rtkSolM, LinkInfo linkInfo) {
        try {
            return NativeCore.rtknchip(gnssObservation, time, firstValues, secondValues, intValues, thirdValues, rtkSolM, linkInfo);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return 0;
        }
    }

    @Override
    public String saos(String firstText, String secondText, String thirdText) {
        try {
            return NativeCore.saos(firstText, secondText, thirdText);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return null;
        }
    }

    /**
     * This overload holds the lock and returns -1 on failure.
     */
    @Override
    public int sendChipGps(long firstTime, long secondTime, double firstValue, double secondValue, double thirdValue, float firstFloat, float secondFloat, float thirdFloat) {
        synchronized (lock) {
            try {
                return NativeCore.sendChipGps(firstTime, secondTime, firstValue, secondValue, thirdValue, firstFloat, secondFloat, thirdFloat);
            } catch (Throwable e) {
                ALLog.e(TAG, e);
                return -1;
            }
        }
    }

    /**
     * This overload runs without the lock and has no result, so failures are only logged.
     */
    @Override
    public void sendChipGps(long time, double firstValue, double secondValue, float floatValue, List<String> list) {
        try {
            NativeCore.sendChipGps(time, firstValue, secondValue, floatValue, list);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
        }
    }

    /**
     * Holds the lock and returns -1 on failure.
     */
    @Override
    public int sendGnssStatus(List<AmapSatellite> list, long time) {
        synchronized (lock) {
            try {
                return NativeCore.sendGnssStatus(list, time);
            } catch (Throwable e) {
                ALLog.e(TAG, e);
                return -1;
            }
        }
    }

    @Override
    public int setupRTKnav(String input) {
        try {
            return NativeCore.setupRTKnav(input);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return 0;
        }
    }

    /**
     * Returns null on failure.
     */
    @Override
    public byte[] xxt(byte[] data, int mode) {
        try {
            return NativeCore.xxt(data, mode);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return null;
        }
    }

    /**
     * Returns null on failure, like the other string-returning calls.
     */
    @Override
    public String xxtAos(String firstText, String secondText, int mode) {
        try {
            return NativeCore.xxtAos(firstText, secondText, mode);
        } catch (Throwable e) {
            ALLog.e(TAG, e);
            return null;
        }
    }
}
