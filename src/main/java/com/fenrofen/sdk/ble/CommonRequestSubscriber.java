/*
 * Rx observable source that sends common request 0x0100 with no payload when subscribed.
 * LoginKeyEmitterCallback then completes or fails the emitter.
 */
package com.fenrofen.sdk.ble;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class CommonRequestSubscriber implements ObservableOnSubscribe<Object> {
        public final FenrofenBleCommon common;

        public CommonRequestSubscriber(FenrofenBleCommon common) {
            this.common = common;
        }

        @Override
        public void subscribe(ObservableEmitter<Object> emitter) {
            common.commonRequest(0x0100, null, new LoginKeyEmitterCallback(emitter));
        }
}
