/*
 * Passes the device's token reply into an RxJava emitter. On failure it emits an error whose
 * message starts with "get_token:". On success it parses the reply as JSON, reports the "token"
 * field through tokenCallback, and emits an empty string. Both paths do nothing if the emitter is
 * already disposed.
 */
package com.fenrofen.sdk.ble;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenrofen.sdk.LogUtils;

import io.reactivex.ObservableEmitter;

/**
 * BLE设备token请求回调实现 <br>
 * 处理从BLE设备获取token的成功/失败回调 <br>
 */
public final class TokenRequestCallback implements FenrofenBleRequestCallback {
    public final TokenSubscriber subscriber;
    public final ObservableEmitter emitter;

    public TokenRequestCallback(TokenSubscriber subscriber, ObservableEmitter emitter) {
        this.subscriber = subscriber;
        this.emitter = emitter;
    }

    @Override
    public void onFail(int code, String msg) {
        if (emitter.isDisposed()) {
            return;
        }
        
        emitter.onError(new Exception("get_token:" + msg));
        emitter.onComplete();
    }

    @Override
    public void onSuccess(final String token) {
        if (emitter.isDisposed()) {
            return;
        }

        // The reply must parse as a JSON object; if the "token" key is missing, jsonTk is null.
        JSONObject jsonObject = JSON.parseObject(token);
        String jsonTk = jsonObject.getString("token");

        // Reported only when no token is stored yet and a state callback exists; this class never
        // sets mState.token.
        if (null == subscriber.common.mState.token && null != subscriber.common.mStateCallback) {
            LogUtils.logConcat("callback Token=", jsonTk, "ble-log");
            subscriber.common.mStateCallback.tokenCallback(jsonTk);
        }

        emitter.onNext("");
        emitter.onComplete();
    }
}
