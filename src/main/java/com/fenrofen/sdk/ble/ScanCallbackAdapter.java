/*
 * Adapts FastBle scan events to a DeviceScanCallback. Each scanned device passes through
 * common.checkDevice, and devices it returns null for are dropped. Once common.isStopped is set,
 * every event is ignored, so a stopped scan reports nothing more, including its finish.
 */
package com.fenrofen.sdk.ble;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.fenrofen.sdk.utils.Logger;

import java.util.HashSet;
import java.util.List;

/**
 * 设备扫描适配器 <br>
 * 将 FastBle 的扫描回调适配为 SDK 的 DeviceScanCallback <br>
 */
public final class ScanCallbackAdapter extends BleScanCallback {

    public final FenrofenBleCommon common;
    public final DeviceScanCallback callback;

    public ScanCallbackAdapter(FenrofenBleCommon common, DeviceScanCallback callback) {
        this.common = common;
        this.callback = callback;
    }

    @Override
    public void onScanFinished(List<BleDevice> list) {
        if (common.isStopped) {
            return;
        }

        // The HashSet drops duplicate FenrofenBleDevice entries by their equality. A null list
        // still gives an empty set, which is delivered to finish.
        HashSet<FenrofenBleDevice> fenrofenDevices = new HashSet<>();
        if (null != list) {
            for (BleDevice dev : list) {
                FenrofenBleDevice fenrofenDev = common.checkDevice(dev);
                if (null != fenrofenDev) {
                    fenrofenDevices.add(fenrofenDev);
                }
            }
        }

        callback.finish(fenrofenDevices);
    }

    @Override
    public void onScanStarted(boolean success) {
        Logger.i("ble-log", "onScanStarted");
        if (common.isStopped) {
            return;
        }

        callback.onScanStarted(success);
    }

    @Override
    public void onScanning(BleDevice result) {
        if (common.isStopped) {
            return;
        }

        // 过滤并处理扫描到的设备
        FenrofenBleDevice md = common.checkDevice(result);
        // Each accepted device is reported to both scanning and scanningAll.
        if (null != md) {
            callback.scanning(md);
            callback.scanningAll(md);
        }
    }
}
