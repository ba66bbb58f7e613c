package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.Locale;

import cn.com.broadlink.bleconfig.BLSBLEConfigApi;
import cn.com.broadlink.bleconfig.bean.BLEConfigCallbackInfo;
import cn.com.broadlink.bleconfig.bean.BLEConfigInfoV2;
import cn.com.broadlink.bleconfig.interfaces.OnBLEConfigCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

/**
 * Wi-Fi provisioning started from the AI (voice) page: sends the network to one device over BLE
 * config and reports every state of that device, and the end of the run, to the AI engine
 * ("wifiProvisionProgress" / "wifiProvisionResult", each with the run id).
 */
public final class VoiceWifiProvisionManager {
    private static final String TAG = "voiceWifiProvision";
    private static final long TIMEOUT_MS = 120000L;
    private static final VoiceWifiProvisionManager INSTANCE = new VoiceWifiProvisionManager();
    private String mRunId;

    private VoiceWifiProvisionManager() {
    }

    public static VoiceWifiProvisionManager getInstance() {
        return INSTANCE;
    }

    /** Lower-case hex without separators, so "AA:BB-cc dd" and "aabbccdd" compare equal; "" for null. */
    public static String normalizeMac(String mac) {
        if (mac == null) {
            return "";
        }
        return mac.replace(":", "").replace("-", "").replace(" ", "").trim().toLowerCase(Locale.ENGLISH);
    }

    public synchronized void start(final String runId, final DeviceInfo dev, String ssid, String password) {
        if (mRunId != null) {
            stop(mRunId);
        }
        mRunId = runId;
        ServerInfo server = ServerHelper.getInstance().getCurrent();
        BLEConfigInfoV2 config = new BLEConfigInfoV2(ssid, password, server == null ? 0 : server.hostId);
        config.setFamilyKey(EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey()));
        final String target = normalizeMac(dev.did);
        BLSBLEConfigApi.startBleReceiveService();
        int ret = BLSBLEConfigApi.startDeviceConfigWithInfoV2(config, TIMEOUT_MS, new OnBLEConfigCallback() {
            @Override
            public void onConfigResult(BLEConfigCallbackInfo info) {
                String mac = normalizeMac(info.getMac());
                if (TextUtils.isEmpty(mac) || !(target.endsWith(mac) || mac.endsWith(target))) {
                    return;
                }
                onState(runId, dev, info);
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onTimeout() {
                finish(runId, dev, -1);
            }
        });
        ELogUtils.i(TAG, "start run=" + runId + " did=" + dev.did + " ret=" + ret);
        if (ret != 0) {
            finish(runId, dev, ret);
        }
    }

    private void onState(String runId, DeviceInfo dev, BLEConfigCallbackInfo info) {
        JSONObject args = new JSONObject();
        args.put("runId", runId);
        args.put("did", dev.did);
        args.put("state", info.getState());
        args.put("errCode", info.getErrCode());
        FlutterHelper.invokeAiEngine("wifiProvisionProgress", args);
        boolean iot = info.getToken() != null && info.getToken().startsWith("deadbeaf");
        boolean done = info.getState() == (iot ? 5 : 4);
        if (info.getErrCode() < 0) {
            finish(runId, dev, info.getErrCode());
        } else if (done) {
            finish(runId, dev, 0);
        }
    }

    private synchronized void finish(String runId, DeviceInfo dev, int status) {
        if (!runId.equals(mRunId)) {
            return;
        }
        stop(runId);
        JSONObject args = new JSONObject();
        args.put("runId", runId);
        args.put("did", dev.did);
        args.put("status", status);
        FlutterHelper.invokeAiEngine("wifiProvisionResult", args);
    }

    /** Stops the run with this id (other ids are ignored). */
    public synchronized void stop(String runId) {
        if (runId == null || !runId.equals(mRunId)) {
            return;
        }
        mRunId = null;
        BLSBLEConfigApi.stopDeviceConfig();
        BLSBLEConfigApi.stopBleReceiveService();
    }
}
