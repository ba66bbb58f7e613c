/*
 * On each subscription sends request 258 with no payload through the common request path;
 * LoginRequestCallback then completes or fails the stream.
 */
package com.fenrofen.sdk.ble;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

//发起ble登录请求
public final class LoginRequestSubscriber implements ObservableOnSubscribe {
    public final FenrofenBleCommon common;
    public LoginRequestSubscriber(FenrofenBleCommon common) {
        this.common = common;
    }
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        FenrofenBleRequestCallback callback = new LoginRequestCallback(emitter);
        common.commonRequest(258, null, callback);
    }
}
