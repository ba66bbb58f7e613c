/*
 * Delivers Bluetooth-change messages to one AmapBluetoothListener on its looper. It passes on only
 * the updates whose type bits the listener asked for. Any exception thrown while handling a
 * message is logged and swallowed.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;

import java.util.List;

public class BluetoothListenerWrapper extends ListenerWrapper<AmapBluetoothListener> {

    public BluetoothListenerWrapper(AmapBluetoothListener listener,
                                    AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        try {
            if (what == 1) { // 蓝牙信息改变
                int type = getListener().getBluetoothType();
                // 若arg1为type的子集，通知客户端
                if ((type & arg1) == arg1) {
                    List<AmapBluetooth> bluetoothList = null;
                    // A payload that is not a List, including null, reaches the listener as a null
                    // list.
                    if (obj instanceof List<?>) {
                        bluetoothList = (List<AmapBluetooth>) obj;
                    }
                    getListener().onBluetoothChanged(arg1, bluetoothList);
                }
            }
        } catch (Exception e) {
            ALLog.e(BluetoothListenerWrapper.class.getSimpleName(), e);
        }
    }
}
