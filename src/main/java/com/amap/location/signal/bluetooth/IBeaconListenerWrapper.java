/*
 * Delivers iBeacon results to one AmapIBeaconListener on its looper. It applies the same
 * type-subset filter as the Bluetooth wrapper and also throttles delivery. A result is passed on
 * only if more than the listener's interval has elapsed since the last delivered result.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;

import java.util.List;

public class IBeaconListenerWrapper extends ListenerWrapper<AmapIBeaconListener> {
    /**
     * Starting at 0 lets the first matching message through, as long as the current time exceeds
     * the interval.
     */
    private long lastDispatchTime = 0;

    public IBeaconListenerWrapper(AmapIBeaconListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        if (what == 1) { // 蓝牙信息改变
            int type = getListener().getBluetoothType();
            // 若arg1为type的子集，通知客户端
            if ((type & arg1) == arg1) {
                long mono = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                // Example: with interval 2000 and the last delivery at 10000, a message at 11500
                // (1500 elapsed) is dropped. A message at 12001 is delivered and becomes the new
                // base. Dropped messages do not move the base, and the shared scan runs at the
                // smallest interval, so slower subscribers are thinned here.
                if((mono - lastDispatchTime) > getListener().getInterval()) {
                    List<AmapBluetooth> bluetoothList = null;
                    if (obj instanceof List<?>) {
                        bluetoothList = (List<AmapBluetooth>) obj;
                    }
                    getListener().onBluetoothChanged(arg1, bluetoothList);
                    lastDispatchTime = mono;
                }
            }
        }
    }
}
