/*
 * Adapts RequestIdCallback to a caller's FenrofenBleFailCallback for plain operations. Releasing a
 * request drops its write disposable, and results are forwarded according to the callback's type.
 */
package com.fenrofen.sdk.ble;

/**
 * 操作回调包装器 <br>
 * 包装普通操作回调，处理请求资源的释放 <br>
 */
public final class OpCallbackWrapper extends RequestIdCallback {

    public final FenrofenBleCommon common;
    public final FenrofenBleFailCallback callback;

    public OpCallbackWrapper(FenrofenBleCommon common, FenrofenBleFailCallback callback) {
        this.common = common;
        this.callback = callback;
    }

    @Override
    public void releaseRequest(long requestId) {
        common.removeWriteDisposable(requestId);
    }

    @Override
    public void handleSuccess(String msg) {
        // Request-type callbacks get onSuccess(null), so msg does not reach the caller here.
        // Op-type callbacks get onSuccess(). A null callback, or one of neither type, is skipped.
        if (null != callback) {
            if (callback instanceof FenrofenBleRequestCallback) {
                ((FenrofenBleRequestCallback) callback).onSuccess(null);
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
