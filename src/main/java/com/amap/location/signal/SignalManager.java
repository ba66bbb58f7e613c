/*
 * Lazily creates and caches one manager per signal source (Wi-Fi, cell, GNSS, Bluetooth, phone
 * status and sensors) and hands each out through the ISignalManager getters. Every getter uses
 * double-checked locking on this instance over a volatile field, so concurrent first calls build
 * only one object per source. retryStart makes the Wi-Fi, cell, GNSS, phone-status and Bluetooth
 * managers recompute their registration from their current listeners. The sensor manager is not
 * touched by retryStart.
 */
package com.amap.location.signal;

import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.ISignalManager;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.cell.ITelephonyManager;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.wifi.IWifiManager;

public class SignalManager implements ISignalManager {

    /**
     * The fields are volatile so that double-checked locking works: a thread that reads a non-null
     * reference without the lock also sees a fully constructed object.
     */
    private volatile IWifiManager wifi;
    private volatile ITelephonyManager telephony;
    private volatile IGnssManager gnss;
    private volatile IBluetoothManager bluetooth;
    private volatile IPhoneStatManager phoneStat;
    private volatile ISensorManager sensor;

    @Override
    public IBluetoothManager getBluetooth() {
        // The unlocked check skips the monitor once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each creating an instance.
        if(null == bluetooth) {
            synchronized (this) {
                if(null == bluetooth) {
                    bluetooth = new com.amap.location.signal.bluetooth.BluetoothManager2();
                }
            }
        }
        return bluetooth;
    }

    @Override
    public IGnssManager getGnss() {
        if(null == gnss) {
            synchronized (this) {
                if(null == gnss) {
                    gnss = new com.amap.location.signal.gnss.GnssManager();
                }
            }
        }
        return gnss;
    }

    @Override
    public IPhoneStatManager getPhoneStat() {
        if(null == phoneStat) {
            synchronized (this) {
                if(null == phoneStat) {
                    phoneStat = new com.amap.location.signal.phonestat.PhoneStatDispatcher();
                }
            }
        }
        return phoneStat;
    }

    @Override
    public ISensorManager getSensor() {
        if(null == sensor) {
            synchronized (this) {
                if(null == sensor) {
                    sensor = new com.amap.location.signal.sensor.SensorManager2();
                }
            }
        }
        return sensor;
    }

    @Override
    public ITelephonyManager getTelephony() {
        if(null == telephony) {
            synchronized (this) {
                if(null == telephony) {
                    telephony = new com.amap.location.signal.cell.CellManager();
                }
            }
        }
        return telephony;
    }

    @Override
    public IWifiManager getWifi() {
        if(null == wifi) {
            synchronized (this) {
                if(null == wifi) {
                    wifi = new com.amap.location.signal.wifi.WifiManager2();
                }
            }
        }
        return wifi;
    }

    @Override
    public void setWorkLooper(AmapLooper workLooper) {
        //TODO 暂时忽略
    }

    /**
     * Going through the getters means this call also creates any manager that has not been built
     * yet. Each cast requires the concrete class to extend Dispatcher, as CellManager and
     * BluetoothManager2 do; any other class would throw ClassCastException here.
     */
    @Override
    public void retryStart() {
        ALLog.i("sigmgr", "retry start");
        ((Dispatcher) getWifi()).onListenChanged();
        ((Dispatcher) getTelephony()).onListenChanged();
        // No cast is needed here, because the call compiles against IGnssManager itself.
        getGnss().onListenChanged();
        ((Dispatcher) getPhoneStat()).onListenChanged();
        ((Dispatcher) getBluetooth()).onListenChanged();
    }

}
