/*
 * Passes success data to handleNetConfigError with true as the first argument; onFail takes no
 * action.
 */
package com.fenrofen.sdk.ble;

public final class NetConfigRequestCallback implements FenrofenBleRequestCallback {
    public final DeviceNetConfigBle netConfig;

    public NetConfigRequestCallback(DeviceNetConfigBle netConfig) {
        this.netConfig = netConfig;
    }

    @Override
    public final void onSuccess(String data) {
        netConfig.handleNetConfigError(true, data);
    }

    @Override
    public final void onFail(int status, String msg) {
    }
}
