/*
 * Reports phone state to the up-tunnel from the given looper. Construction builds a Handler on
 * that looper and posts a one-off hardware report: the GNSS chip model on API 28 and above, then
 * the Hardware line of /proc/cpuinfo. Message 1 registers a phone-state listener and sends an
 * initial snapshot; message 2 unregisters it and drops pending work. Each report refreshes the
 * snapshot from the signal manager and sends it with the action that triggered it.
 */
package com.amap.location.sdk.phonestat.monitor;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.location.device.ContextHolder;
import com.amap.location.device.handler.LooperImpl;
import com.amap.location.networklocator.utils.NetworkLocatorUtils;
import com.amap.location.signal.impl.helper.SystemServiceHolder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 负责采集统计手机状态信息, 以及硬件信息
 */
public class PhoneStatusMonitor {

    private Context context;
    private Handler handler;
    /**
     * A single snapshot is reused and overwritten on every report rather than created per event.
     */
    private PhoneStateSnapshot state = new PhoneStateSnapshot();

    public PhoneStatusMonitor(Looper looper) {
        context = ContextHolder.getContext();
        initHandler(looper);
    }

    /**
     * PhoneStat变化时, 上传行为事件
     */
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {

        @Override
        public long getAction() {
            // 监听的状态变化位: 1 | 8 | 16 | 128 | 256
            return 409L;
        }

        @Override
        public void onChange(long action, JSONObject jsonObject) {
            // Only the five single bits named in getAction trigger a report; any other value,
            // including a combined mask, is ignored.
            if (action == 1L ||
                    action == 16L ||
                    action == 256L ||
                    action == 8L ||
                    action == 128L) {
                reportStatus(action);
            }
        }
    };


    /**
     * 上传行为事件
     */
    private void reportStatus(long changedAction) {
        try {
            // The snapshot is refreshed right before formatting, so the report shows current
            // state. Any exception, from the signal manager or the tunnel, is logged and that
            // report is dropped.
            updateSnapshot();
            int eventCode = 110131;
            String content = "phone status:" + state.toString() + ",action=" + changedAction;
            UpTunnel.reportEvent(eventCode, content.getBytes());
        } catch (Exception e) {
            ALLog.d(e);
        }
    }

    /**
     * 初始化Handler's message
     */
    private void initHandler(Looper looper) {
        // The listener is registered with this wrapper over the same Looper, so phone-state
        // callbacks arrive on the handler's thread.
        AmapLooper amapLooper = new LooperImpl(looper);
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        try {
                            AmapContext.getSignalManager().getPhoneStat()
                                    .addStatusListener(phoneStatListener, amapLooper);
                            // Reports once immediately with action -1, so a baseline exists even
                            // if no state ever changes.
                            reportStatus(-1);
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                        break;
                    case 2:
                        try {
                            AmapContext.getSignalManager().getPhoneStat()
                                    .removeStatusListener(phoneStatListener);
                            // Drops every message and runnable still queued on this handler, so
                            // nothing from an earlier start runs after stopping.
                            removeCallbacksAndMessages(null);
                        } catch (Exception e) {
                            ALLog.d(e);
                        }
                        break;
                }

            }
        };
        // Called after handler is assigned, so the null check in reportHardwareInfo passes here.
        reportHardwareInfo();
    }

    private void updateSnapshot() {
        int airPlane = AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn() ? 1 : 0;
        state.setAirplaneMode(airPlane);
        int gnss = AmapContext.getSignalManager().getGnss().isGnssEnable() ? 1 : 0;
        state.setGnssEnabled(gnss);
        int network = NetworkLocatorUtils.isNetworkLocationEnabled() ? 1 : 0;
        state.setNetworkLocationEnabled(network);
        int networkType2 = getNetworkFineType2();
        state.setNetworkType(networkType2);
        // The level is 2 if fine location is granted, else 1 for coarse only, else 0; fine wins
        // when both are granted.
        int permissionLevel = AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission() ? 2 :
                AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission() ? 1 : 0;
        state.setPermissionLevel(permissionLevel);
        int bluetooth = AmapContext.getSignalManager().getBluetooth().isBluetoothEnable() ? 1 : 0;
        state.setBluetoothEnabled(bluetooth);
        int dim = AmapContext.getSignalManager().getPhoneStat().isLocationDim() ? 1 : 0;
        state.setLocationDimmed(dim);
    }

    private int getNetworkFineType2() {
        return AmapContext.getSignalManager().getTelephony().getNetworkFineType();
    }

    /**
     * 获取硬件信息
     */
    private void reportHardwareInfo() {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // getGnssHardwareModelName exists from API 28, so older devices skip the model
                    // and send only the CPU line.
                    if (Build.VERSION.SDK_INT >= 28) {
                        int event = 102133;
                        String model = SystemServiceHolder.getLocationManager().getGnssHardwareModelName();
                        if (!TextUtils.isEmpty(model)) {
                            UpTunnel.reportBlockData(event, model.getBytes());
                        }
                    }
                    int eventCode = 102134;
                    List<String> cpuinfoLines = FileUtils.readLines(new File("/proc/cpuinfo"));
                    if (cpuinfoLines != null) {
                        // Scans from the last line backwards and sends only the first match, so
                        // when several lines contain Hardware the one nearest the end wins; a null
                        // read sends nothing.
                        for (int i = cpuinfoLines.size() - 1; i >= 0; i--) {
                            String line = cpuinfoLines.get(i);
                            if (line.contains("Hardware")) {
                                UpTunnel.reportBlockData(eventCode, line.getBytes());
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        });
    }

    public void startListening() {
        // Sends a message rather than calling directly, so listener registration happens on the
        // looper thread; stopListening does the same with message 2.
        handler.sendEmptyMessage(1);
    }

    public void stopListening() {
        handler.sendEmptyMessage(2);
    }
}
