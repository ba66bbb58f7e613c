/*
 * Tracks one command request in two stages. When its write succeeds, it registers itself under
 * packetSeq in common.requestCallbackMap and posts a RequestTimeoutTask for 6000 ms later on
 * mainHandler. If the entry is still in the map when that task runs, the request fails with "ble
 * no response!". If the write itself fails, nothing is registered and the failure is reported at
 * once.
 */
package com.fenrofen.sdk.ble;

import android.os.SystemClock;

/**
 * 请求超时处理回调 <br>
 * 当命令发送成功后，注册超时监听 <br>
 * 如果设备6秒内没有响应，则触发超时失败回调 <br>
 */
public final class RequestTimeoutCallback extends RequestIdCallback {

    public final FenrofenBleCommon common;
    public final int cmd;
    public final FenrofenBleFailCallback callback;
    public final long packetSeq;
    /** Handler token of the pending timeout task. */
    public Object timeoutTaskRecord;

    /**
     * packetSeq is the key used for response matching and timeout; requestId from the base class
     * tracks the write.
     */
    public RequestTimeoutCallback(FenrofenBleCommon common, long packetSeq, int cmd, FenrofenBleFailCallback callback) {
        this.common = common;
        this.cmd = cmd;
        this.callback = callback;
        this.packetSeq = packetSeq;
    }

    @Override
    public void releaseRequest(long requestId) {
        common.removeWriteDisposable(requestId);
    }

    @Override
    public void onFail(int code, String msg) {
        // On a write failure no map entry or timer exists yet, so only the write disposable is
        // released.
        releaseRequest(requestId);
        handleFailure(code, msg);
    }

    /**
     * 注册请求超时监听
     * 6秒后检查请求是否超时
     */
    @Override
    public void onSuccess() {
        // 注册请求超时监听，6秒后检查请求是否超时
        final long id = packetSeq;
        // The entry must be in the map before the timer is posted, so the task can find it.
        // postAtTime counts uptimeMillis, so time the device spends in deep sleep does not count
        // toward the 6 s.
        common.requestCallbackMap.put(id, this);
        common.mainHandler.postAtTime(
                new RequestTimeoutTask(this, id),
                timeoutTaskRecord = Long.valueOf(id),
                SystemClock.uptimeMillis() + 6000
        );

        // 释放请求资源
        common.removeWriteDisposable(requestId);
    }

    @Override
    public void handleSuccess(String msg) {
        if (null != callback) {
            // Request-type callbacks receive the response text msg, while OpCallbackWrapper passes
            // null.
            if (callback instanceof FenrofenBleRequestCallback) {
                ((FenrofenBleRequestCallback) callback).onSuccess(msg);
            } else if (callback instanceof FenrofenBleOpCallback) {
                ((FenrofenBleOpCallback) callback).onSuccess();
            }
        }
    }

    @Override
    public void handleFailure(int code, String msg) {
        if (null != callback) {
            callback.onFail(code, msg);
        }
    }
}
