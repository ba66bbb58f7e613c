/*
 * Wraps one native network session to a device. newConfigurator checks the transport selector and
 * returns an instance, and start opens the session and keeps its positive handle in nativeIndex.
 * The request methods send a command code with an optional byte payload through commonRequest, and
 * stop closes the session and resets the handle. Every request and result path checks nativeIndex
 * > 0 first, and commonCallback hands results to the registered CommonCallback on the main thread.
 */
package com.dormelin.utils;

import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.soloader.MrSoLoader;

public class DeviceNetConfigNet {

    static {
        // Runs once when the class initialises, loading the whole mrplayer chain before any of the
        // native methods below can be called.
        MrSoLoader.load("mrplayer");
    }

    public static final int WAY_HTTP = 0;
    public static final int WAY_TCP = 1;

    /**
     * Each response code is its request code plus one, e.g. 201000 and 201001. The request methods
     * send only the REQ codes.
     */
    public static final int PPS_GET_IP_REQ = 201000;
    public static final int PPS_GET_IP_RSP = 201001;

    public static final int PPS_SET_IP_REQ = 201002;
    public static final int PPS_SET_IP_RSP = 201003;

    public static final int PPS_SEND_WIFI_AND_BIND_REQ = 200014;
    public static final int PPS_SEND_WIFI_AND_BIND_RSP = 200015;

    public static final int PPS_GET_AP_ERROR_CODE_REQ = 200016;
    public static final int PPS_GET_AP_ERROR_CODE_RSP = 200017;


    public static final int PPS_GET_NEAR_WIFI_INFO_REQ = 200012;
    public static final int PPS_GET_NEAR_WIFI_INFO_RSP = 200013;



    public static final int PPS_TCP_PORT = 8091;
    public static final String PPS_TCP_IP = "192.168.0.1";


    /**
     * Any way other than 0 or 1 throws IllegalArgumentException, e.g. way 2. The returned instance
     * has no session until start succeeds, so requests made before that fail with "no connect!".
     */
    public static DeviceNetConfigNet newConfigurator(int way, String ip, int port) {
        if (way != WAY_HTTP && way != WAY_TCP) {
            throw new IllegalArgumentException("not support way! " + way);
        }
        DeviceNetConfigNet configurator = new DeviceNetConfigNet(ip, port);
        configurator.init();
        return configurator;
    }


    private int nativeIndex = -1;    // must great than zero if success
    private String ip;
    private int port;

    public DeviceNetConfigNet(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }


    private void init() {
    }

    /**
     * Does nothing while a session is open. A native result of zero or less leaves nativeIndex at
     * -1, so start can simply be called again.
     */
    public void start() {
        if (nativeIndex <= 0) {
            int ret = start(ip, port);
            if (ret > 0) {
                nativeIndex = ret;
            }
        }
    }

    public void requestGetIp(CameraPlayerListener listener) {
        commonRequest(PPS_GET_IP_REQ, null, 0, listener);
    }

    public void requestSetIp(String params, CameraPlayerListener listener) {
        // params must be non-null. The byte count from getBytes is sent, not the character count,
        // and the two can differ for characters outside ASCII.
        commonRequest(PPS_SET_IP_REQ, params.getBytes(), params.getBytes().length, listener);
    }


    public void requestDeviceWifiList(CameraPlayerListener listener) {
        commonRequest(PPS_GET_NEAR_WIFI_INFO_REQ, null, 0, listener);
    }

    public void requestDeviceFail(CameraPlayerListener listener) {
        commonRequest(PPS_GET_AP_ERROR_CODE_REQ, null, 0, listener);
    }

    public void requestDeviceBind(String params, CameraPlayerListener listener) {
        commonRequest(PPS_SEND_WIFI_AND_BIND_REQ, params.getBytes(), params.getBytes().length, listener);
    }

    /**
     * Without an open session nothing is sent, and the listener, if there is one, gets
     * PPFailureError("no connect!") on the calling thread. With a null listener the failure is
     * silent. The native return value is discarded.
     */
    public void commonRequest(int cmd, byte[] data, int dataLen, CameraPlayerListener listener) {
        if (nativeIndex > 0) {
            nativeCommonRequest(nativeIndex, cmd, data, dataLen, listener);
        } else {
            if (listener != null) {
                listener.PPFailureError("no connect!");
            }
        }
    }

    /**
     * nativeIndex is reset here, so later requests fail the gate until start is called again.
     */
    public void stop() {
        if (nativeIndex > 0) {    // must great than zero if success
            // nativeIndex is cleared even if the native stop reports failure, because its result
            // is not checked.
            stop(nativeIndex);
            nativeIndex = -1;
        }
    }

    /**
     * A single slot: registering a callback replaces any earlier one.
     */
    private CommonCallback callback;

    public void registerCallback(CommonCallback callback) {
        this.callback = callback;
    }

    /**
     * Clears the slot whichever callback is passed in.
     */
    public void unregisterCallback(CommonCallback callback) {
        this.callback = null;
    }

    /**
     * nativeIndex is checked before posting and again on the main thread, so a result whose
     * session was stopped in between is dropped. callback is also read only when the Runnable
     * runs.
     */
    private void commonCallback(final int cmd, final int errcode, final String resultJson, final byte[] exData) {
        if (nativeIndex <= 0) {
            return;
        }
        FenrofenExecutors.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (nativeIndex <= 0) {
                    return;
                }
                if (callback != null) {
                    callback.callback(cmd, errcode, resultJson, exData);
                }
            }
        });
    }

    public interface CommonCallback {
        public void callback(int cmd, int errcode, String resultJson, byte[] exData);
    }

    public interface StateCallback {
        public void onStateChanged(boolean connected);
    }


    private native int start(String ip, int port);

    private native int stop(int netIndex);

    private native int nativeCommonRequest(int netIndex, int cmd, byte[] data, int dataLen, CameraPlayerListener listener);
}
