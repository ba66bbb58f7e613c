/*
 * Rx success handler for the connect chain. It sets the shared state's mode to 6 and then reports
 * the connection through connectOk.
 */
package com.fenrofen.sdk.ble;

import io.reactivex.functions.Consumer;

public final class ConnectOkConsumer implements Consumer<String> {
    public final FenrofenBleCommon common;

    public ConnectOkConsumer(FenrofenBleCommon common) {
        this.common = common;
    }

    @Override
    public void accept(String s) throws Exception {
        common.mState.mode = 6;
        common.connectOk();
    }
}
