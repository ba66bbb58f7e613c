/*
 * Fans Wi-Fi change events out to many listeners and throttles scan requests. Listeners are kept
 * by the Dispatcher base and wrapped in WifiListenerWrapper. onListenChanged registers this object
 * with WifiManagerImpl when the first listener arrives and unregisters it when none remain. Each
 * change event is passed on to callback as message 1, and queries go straight to WifiManagerImpl.
 */
package com.amap.location.signal.g;

import com.amap.location.signal.SignalConfig;
import com.amap.location.signal.e.WifiManagerImpl;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapDhcpInfo;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.signal.wifi.IWifiManager;

import java.util.List;

public class WifiManager2 extends Dispatcher implements
    AmapWifiListener, IWifiManager {

  /**
   * Elapsed-realtime value of the last scan startScan let through; it starts at 0, so a first call
   * is throttled only while elapsed time is below the interval.
   */
  private long lastScanTime;

  public ListenerWrapper<AmapWifiListener> createListenerWrapper(AmapWifiListener listener,
      AmapLooper looper) {
    return new WifiListenerWrapper(listener, looper);
  }

  @Override
  public boolean addWifiChangedListener(AmapWifiListener listener,
      AmapLooper looper) {
    return addListener(listener, looper);
  }

  @Override
  public boolean enableWifiAlwaysScan() {
    return WifiManagerImpl.getInstance().enableWifiAlwaysScan();
  }

  @Override
  public AmapWifi getConnectionInfo() {
    return WifiManagerImpl.getInstance().getConnectionInfo();
  }

  @Override
  public String getConnectionMacAddress() {
    return WifiManagerImpl.getInstance().getConnectionMacAddress();
  }

  @Override
  public AmapDhcpInfo getDhcpInfo() {
    return WifiManagerImpl.getInstance().getDhcpInfo();
  }

  @Override
  public List<AmapWifi> getScanResults() {
    return WifiManagerImpl.getInstance().getScanResults();
  }

  @Override
  public int getWifiStandard() {
    return WifiManagerImpl.getInstance().getWifiStandard();
  }

  @Override
  public boolean isScanAlwaysAvailable() {
    return WifiManagerImpl.getInstance().isScanAlwaysAvailable();
  }

  @Override
  public boolean isWifiEnabled() {
    return WifiManagerImpl.getInstance().isWifiEnabled();
  }

  @Override
  public ListenerWrapper newListenInstance(Object data, AmapLooper looper) {
    return createListenerWrapper((AmapWifiListener) data, looper);
  }

  @Override
  public void onListenChanged() {
    // mHasStart becomes true only if registration succeeds, so a failure leaves it false and the
    // next call tries again.
    if (getSize() > 0 && !mHasStart) {
      mHasStart = WifiManagerImpl.getInstance().addWifiChangedListener(this, AmapContext.getWorkLooper());
      return;
    }
    if (getSize() == 0 && mHasStart) {
      mHasStart = false;
      WifiManagerImpl.getInstance().removeWifiChangedListener(this);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onWifiInfoChanged(List<AmapWifi> amapWifiList, boolean receivedNew) {
    callback(1, receivedNew ? 1 : 0, 0,
        amapWifiList);
  }

  @Override
  public boolean removeWifiChangedListener(AmapWifiListener listener) {
    return removeListener(listener);
  }

  @Override
  public boolean startScan() {
    // 距上次扫描不足最小扫描间隔时不做扫描
    if (SignalConfig.minWifiScanInterval > 0 && (AmapContext.getPlatformStatus()
        .getElapsedRealtime() - lastScanTime) < SignalConfig.minWifiScanInterval) {
      return false;
    }
    // Stored before delegating, so even a rejected scan starts a new interval.
    lastScanTime = AmapContext.getPlatformStatus().getElapsedRealtime();
    return WifiManagerImpl.getInstance().startScan();  }
}
