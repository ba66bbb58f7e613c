/*
 * Completes or fails the login stream once the request returns, and skips both once the subscriber
 * has disposed.
 */
package com.fenrofen.sdk.ble;

import io.reactivex.ObservableEmitter;

/**
 * 登录流程的特殊回调
 */
public final class LoginRequestCallback implements FenrofenBleRequestCallback {
    public final ObservableEmitter emitter;

    public LoginRequestCallback(ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public final void onSuccess(String result) {
        if (emitter.isDisposed()) return;
        //登录成功也没数据
        emitter.onComplete();
    }

    @Override
    public final void onFail(int status, String msg) {
        if (emitter.isDisposed()) return;
        // onError ends the stream, so the onComplete that follows has no effect in RxJava.
        emitter.onError(new Exception("login:" + msg));
        emitter.onComplete();
    }
}
