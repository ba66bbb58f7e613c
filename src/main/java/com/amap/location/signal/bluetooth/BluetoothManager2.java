/*
 * Fans out Bluetooth results from the BluetoothDelegate singleton to registered listeners, and
 * runs iBeacon subscribers through the inner IBeaconDispatcher. On each change to the listener
 * set, onListenChanged ORs the requested type bits. It registers this object with the delegate
 * when not yet started or when the mask changed, unregisters at zero, and then refreshes the
 * iBeacon side. The iBeacon side holds one delegate subscription at the smallest interval any
 * subscriber asks for. While that subscription is active it watches phone-status action 256 to
 * re-register the scan. Query methods pass straight to the delegate.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.signal.impl.BluetoothDelegate;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.status.PhoneStatListener;

import java.util.List;

import org.json.JSONObject;

public class BluetoothManager2 extends Dispatcher
        implements AmapBluetoothListener, IBluetoothManager {

    /**
     * Holds the mask from the previous onListenChanged, so a changed mask forces re-registration
     * with the delegate.
     */
    private int lastType = 0;
    /**
     * Holds the OR of every listener's type, and is returned by getBluetoothType to the delegate
     * this object registers with.
     */
    private int bluetoothType = 0;
    private final IBeaconDispatcher iBeaconDispatcher = new IBeaconDispatcher();

    private final BluetoothModeListener modeListener = new BluetoothModeListener();

    /**
     * Phone-status listener that is started when iBeacon subscribers appear and stopped when the
     * last one leaves. The started flag makes repeated start or stop calls no-ops.
     */
    private class BluetoothModeListener implements PhoneStatListener {

        private boolean started;

        public void start() {
            if (started) {
                return;
            }

            AmapContext.getSignalManager().getPhoneStat().addStatusListener(this, AmapContext.getWorkLooper());
            started = true;
        }

        public void stop() {
            if (!started) {
                return;

            }
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this);
            started = false;
        }

        @Override
        public long getAction() {
            return 256L;
        }

        @Override
        public void onChange(long mask, JSONObject flagValues) {
            // Only action 256 triggers a refresh; any other mask is ignored.
            if (mask != 256L) {
                return;
            }
            ALLog.i("bluemgr", "bluetooth mode change");
            //立即刷新一次BLE配置
            iBeaconDispatcher.refreshScan(false);
        }
    }

    private class IBeaconDispatcher extends Dispatcher {
        /**
         * Holds the smallest interval requested by the subscribers, or Long.MAX_VALUE when there
         * are none. The delegate reads it through beaconListener.getInterval.
         */
        private long interval = Long.MAX_VALUE;
        private boolean scanning = false;
        /**
         * The single listener registered with the delegate for all iBeacon subscribers. It asks
         * for type 2 and re-posts each result as message 1, with arg1 set to the type, to every
         * IBeaconListenerWrapper.
         */
        private AmapIBeaconListener beaconListener = new AmapIBeaconListener() {
            @Override
            public int getBluetoothType() {
                return 2;
            }

            @Override
            public long getInterval() {
                return interval;
            }

            @Override
            public void onBluetoothChanged(int type, List<AmapBluetooth> result) {
                IBeaconDispatcher.this.callback(
                        1, type, 0, result);
            }
        };

        /**
         * createOrRemove is true when the subscriber set changed. In that case the method returns
         * early if the scan is already running at the same interval, or if there is nothing to
         * stop, and it starts or stops the mode listener. False, used on a mode change, always
         * re-registers. Example: subscribers at 5000 and 2000 give interval 2000; adding one at
         * 3000 while scanning returns early.
         */
        private void refreshScan(boolean createOrRemove) {
            long newInterval = Long.MAX_VALUE;
            if(getSize() > 0) {
                for(Object listener : getListeners()) {
                    newInterval = Math.min(newInterval, ((AmapIBeaconListener) listener).getInterval());
                }
                //更新参数调用，如列表为空或者根据间隔无变化，则不更新参数
                if (createOrRemove) {
                    if (scanning && newInterval == interval) {
                        return;
                    }
                }
                interval = newInterval;
                // Removing before requesting keeps the delegate from holding the shared listener
                // twice, and makes it pick up the new interval.
                BluetoothDelegate.getInstance().removeIBeaconUpdate(beaconListener);
                // Records whether the delegate accepted the request. If it refused, the next
                // listener change retries even when the interval is the same.
                scanning = BluetoothDelegate.getInstance().requestIBeaconUpdate(
                        beaconListener, AmapContext.getWorkLooper());
                if (createOrRemove) {
                    modeListener.start();
                }
            }else{
                if (createOrRemove) {
                    if (!scanning) {
                        return;
                    }
                }
                BluetoothDelegate.getInstance().removeIBeaconUpdate(beaconListener);
                scanning = false;
                interval = Long.MAX_VALUE;
                if (createOrRemove) {
                    modeListener.stop();
                }
            }
        }

        public boolean removeBeaconListener(AmapIBeaconListener listener) {
            return removeListener(listener);
        }

        public boolean addBeaconListener(AmapIBeaconListener listener, AmapLooper looper) {
            return addListener(listener, looper);
        }

        public ListenerWrapper<AmapIBeaconListener> createWrapper(
                AmapIBeaconListener listener, AmapLooper looper) {
            return new IBeaconListenerWrapper(listener, looper);
        }

        @Override
        public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
            return createWrapper((AmapIBeaconListener) listener, looper);
        }

        @Override
        public void onListenChanged() {
            refreshScan(true);
        }

    }



    /**
     * Each main listener is wrapped in a BluetoothListenerWrapper, which filters messages by type
     * bits on the listener's own looper.
     */
    public ListenerWrapper<AmapBluetoothListener> createWrapper(
            AmapBluetoothListener listener, AmapLooper looper) {
        return new BluetoothListenerWrapper(listener, looper);
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return createWrapper((AmapBluetoothListener) listener, looper);
    }

    /**
     * Listeners asking for 1 and 2 give 3. With no listeners the result is 0, which leads
     * onListenChanged to unregister.
     */
    private int computeBluetoothType() {
        int type = 0;
        for(Object listener : getListeners()) {
            type |= ((AmapBluetoothListener) listener).getBluetoothType();
        }
        return type;
    }

    @Override
    public boolean addBluetoothChangedListener(AmapBluetoothListener listener,
            AmapLooper looper) {
        return addListener(listener, looper);
    }

    @Override
    public int getBluetoothType() {
        return bluetoothType;
    }

    @Override
    public List<AmapBluetooth> getBondBluetooth() {
        return BluetoothDelegate.getInstance().getBondBluetooth();
    }

    @Override
    public List<AmapBluetooth> getClassicBluetoothNow(int timeoutMills) {
        return BluetoothDelegate.getInstance().getClassicBluetoothNow(timeoutMills);
    }

    @Override
    public List<AmapBluetooth> getIBeaconNow(int timeoutMills) {
        return BluetoothDelegate.getInstance().getIBeaconNow(timeoutMills);
    }

    @Override
    public boolean hasBluetoothPermission() {
        return BluetoothDelegate.getInstance().hasBluetoothPermission();
    }

    @Override
    public boolean isBluetoothEnable() {
        return BluetoothDelegate.getInstance().isBluetoothEnable();
    }

    @Override
    public boolean isBluetoothOn() {
        return BluetoothDelegate.getInstance().isBluetoothOn();
    }

    @Override
    public boolean isSupportBle() {
        return BluetoothDelegate.getInstance().isSupportBle();
    }

    @Override
    public boolean removeBluetoothChangedListener(AmapBluetoothListener listener) {
        return removeListener(listener);
    }

    @Override
    public boolean startScan(int timeoutMillis) {
        return BluetoothDelegate.getInstance().startScan(timeoutMillis);
    }

    @Override
    public boolean stopScan(int timeoutMillis) {
        return BluetoothDelegate.getInstance().stopScan(timeoutMillis);
    }

    @Override
    public void onBluetoothChanged(int type, List<AmapBluetooth> result) {
        // Re-posts the delegate's result as message 1, with arg1 set to the type, to every
        // wrapper.
        callback(1, type, 0, result);
    }

    @Override
    public void onListenChanged() {
        bluetoothType = computeBluetoothType();
        if (bluetoothType > 0) {
            // Registers when not yet started or when the mask differs from the last call. For
            // example, going from 1 to 3 makes the delegate re-read getBluetoothType. A negative
            // mask matches neither branch, so the registration stays as it was.
            if (!mHasStart || bluetoothType != lastType) {
                mHasStart = BluetoothDelegate.getInstance()
                        .addBluetoothChangedListener(this, AmapContext.getWorkLooper());
            }
        } else if (bluetoothType == 0) {
            mHasStart = false;
            BluetoothDelegate.getInstance().removeBluetoothChangedListener(this);
        }

        lastType = bluetoothType;
        // The iBeacon side is refreshed on every main-listener change. It returns early when its
        // own scan state already matches its subscribers.
        iBeaconDispatcher.onListenChanged();
    }

    @Override
    public boolean removeIBeaconUpdate(AmapIBeaconListener listener) {
        return iBeaconDispatcher.removeBeaconListener(listener);
    }

    @Override
    public boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
        return iBeaconDispatcher.addBeaconListener(listener, looper);
    }
}
