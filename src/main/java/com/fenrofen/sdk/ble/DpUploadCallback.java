/*
 * Handles the result of sending a DP upload. A failure is only logged and not passed on. On
 * success, listeners receive the stored DP string, but only if isSuccess was true at construction,
 * so an instance built with false reports nothing either way.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.sdk.ble.callback.FenrofenBleDpUploadListener;
import com.fenrofen.sdk.utils.Logger;

/**
 * DP上报回调 <br>
 * 处理DP数据上报的成功/失败回调 <br>
 */
public final class DpUploadCallback implements FenrofenBleOpCallback {

    public final FenrofenBleCommon common;
    public final boolean isSuccess;
    public final String dpData;

    public DpUploadCallback(FenrofenBleCommon common, boolean isSuccess, String dpData) {
        this.common = common;
        this.isSuccess = isSuccess;
        this.dpData = dpData;
    }

    @Override
    public void onFail(int code, String msg) {
        Logger.i("ble-log", "responseAndCallbackDpUpload error. " + code + "--" + msg);
    }

    @Override
    public void onSuccess() {
        // Walks common.dataListenerList by index and calls only entries that implement
        // FenrofenBleDpUploadListener. Other listener types are skipped, and an empty list
        // notifies nobody.
        if (isSuccess) {
            // 通知所有注册的 DP 上报监听器
            for (int i = 0; i < common.dataListenerList.size(); i++) {
                FenrofenBleDpUploadListener dpUploadListener;
                if (common.dataListenerList.get(i) instanceof FenrofenBleDpUploadListener) {
                    dpUploadListener = (FenrofenBleDpUploadListener) common.dataListenerList.get(i);
                } else {
                    dpUploadListener = null;
                }
                if (dpUploadListener != null) {
                    dpUploadListener.onDpDataUpload(dpData);
                }
            }
        }
    }
}
