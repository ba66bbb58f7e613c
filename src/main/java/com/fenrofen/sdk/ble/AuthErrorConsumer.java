/*
 * Rx error handler for the auth and token steps: it reports any error to connectFail, with a
 * prefix added to the exception message.
 */
package com.fenrofen.sdk.ble;

import io.reactivex.functions.Consumer;

public final class AuthErrorConsumer implements Consumer<Throwable> {
    public final FenrofenBleCommon common;

    public AuthErrorConsumer(FenrofenBleCommon common) {
        this.common = common;
    }

    @Override
    public void accept(Throwable e) throws Exception {
        common.connectFail("[auth or token] error! " + e.getMessage());
    }
}
