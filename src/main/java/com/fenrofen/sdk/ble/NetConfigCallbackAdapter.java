/*
 * Passes each connection event to the optional user callback first, then to the net-config
 * object's own handler, so user code sees the event before internal state reacts. tokenCallback
 * only reaches the user callback and has no internal handler.
 */
package com.fenrofen.sdk.ble;

public final class NetConfigCallbackAdapter implements FenrofenBleCallback {
    public final DeviceNetConfigBle netConfig;

    public NetConfigCallbackAdapter(DeviceNetConfigBle netConfig) {
        this.netConfig = netConfig;
    }

    @Override
    public final void connect() {
        // The user callback may be unset, so every forward is guarded against null.
        if (netConfig.fenrofenBleCallback != null) {
            netConfig.fenrofenBleCallback.connect();
        }
        netConfig.onDeviceConnect();
    }

    @Override
    public final void disconnect() {
        if (netConfig.fenrofenBleCallback != null) {
            netConfig.fenrofenBleCallback.disconnect();
        }
        netConfig.onDeviceDisconnect();
    }

    @Override
    public final void failed(String code) {
        if (netConfig.fenrofenBleCallback != null) {
            netConfig.fenrofenBleCallback.failed(code);
        }
        netConfig.onDeviceConnectFailed();
    }

    @Override
    public final void tokenCallback(String tun) {
        if (netConfig.fenrofenBleCallback != null) {
            netConfig.fenrofenBleCallback.tokenCallback(tun);
        }
    }
}
