/*
 * Observable source for the token step. If mState.connected is false it emits an empty string and
 * completes at once. If it is true, as on the offline-token path, it sends command 274 with no
 * payload and lets TokenRequestCallback finish the emitter from the device's reply.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.sdk.utils.Logger;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Token订阅者实现 <br>
 * 用于获取BLE设备的连接token <br>
 */
public final class TokenSubscriber implements ObservableOnSubscribe<String> {

    public final FenrofenBleCommon common;

    public TokenSubscriber(FenrofenBleCommon common) {
        this.common = common;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        if (emitter.isDisposed()) {
            return;
        }
        
        // 仅在使用离线 token 时才需要从设备获取 token
        if (!common.mState.connected) {
            emitter.onNext("");
            emitter.onComplete();
            return;
        }

        Logger.i("ble-log", "need get token from ble!");
        
        // 通过BLE请求token
        common.commonRequest(
                274, 
                null, 
                new TokenRequestCallback(this, emitter)
        );
    }
}
