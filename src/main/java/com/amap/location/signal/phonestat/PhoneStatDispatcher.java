/*
 * Exposes phone status as an IPhoneStatManager: status queries are forwarded to the
 * PhoneStatusManager singleton, and change events are sent to registered PhoneStatListeners
 * through PhoneStatWrapper. Each listener declares the action bits it wants through getAction. On
 * every listener change, the dispatcher ORs these bits into one mask. It re-registers with
 * PhoneStatusManager when the mask is non-zero and either not started or changed, and unregisters
 * when the mask drops to zero. Each wrapper then filters delivered events against its own
 * listener's bits.
 */
package com.amap.location.signal.phonestat;

import com.amap.location.signal.source.PhoneStatusManager;
import com.amap.location.support.AmapContext;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.util.DataTypeUtils;

import org.json.JSONObject;

public class PhoneStatDispatcher extends Dispatcher implements IPhoneStatManager, PhoneStatListener {

  //手机状态变化监听
  static final int SIZE_PHONE_STAT = 0X01;
  //监听内容
  private long lastActions = 0;
  /**
   * The OR of all current listeners' action bits, recomputed on each listener change and returned
   * by getAction.
   */
  private long actions = 0;

  public ListenerWrapper<PhoneStatListener> createWrapper(
      PhoneStatListener listener, AmapLooper looper) {
    return new PhoneStatWrapper(listener, looper);
  }

  @Override
  public ListenerWrapper newListenInstance(Object o, AmapLooper looper) {
    return createWrapper((PhoneStatListener) o, looper);
  }

  // 公共接口
  // 把PhoneStatusManager的功能暴露给他人
  @Override
  public long getAction() {
    return actions;
  }

  @Override
  public void onChange(long action, JSONObject extraInfo) {
    // The action long is split into two ints to fit the message arguments; PhoneStatWrapper
    // rejoins them with DataTypeUtils.getLong.
    int[] data = DataTypeUtils.parseInt(action);
    callback(SIZE_PHONE_STAT, data[0], data[1], extraInfo);
  }

  @Override
  public boolean addStatusListener(PhoneStatListener listener, AmapLooper looper) {
    // Goes through the inherited listener list, the same list that computeActions iterates.
    return addListener(listener, looper);
  }

  @Override
  public boolean removeStatusListener(PhoneStatListener listener) {
    return removeListener(listener);
  }

  @Override
  public boolean isScreenOn() {
    return PhoneStatusManager.getInstance().isScreenOn();
  }

  @Override
  public boolean isActiveNetworkMetered() {
    return PhoneStatusManager.getInstance().isActiveNetworkMetered();
  }

  @Override
  public boolean isLocationDim() {
    return PhoneStatusManager.getInstance().isLocationDim();
  }

  @Override
  public boolean hasLocationPermission() {
    return PhoneStatusManager.getInstance().hasLocationPermission();
  }

  @Override
  public boolean hasCoarseLocationPermission() {
    return PhoneStatusManager.getInstance().hasCoarseLocationPermission();
  }

  @Override
  public boolean hasFineLocationPermission() {
    return PhoneStatusManager.getInstance().hasFineLocationPermission();
  }

  @Override
  public boolean hasStoragePermission() {
    return PhoneStatusManager.getInstance().hasStoragePermission();
  }

  @Override
  public boolean hasReadPhoneStatePermission() {
    return PhoneStatusManager.getInstance().hasReadPhoneStatePermission();
  }

  @Override
  public boolean isLocationOn() {
    return PhoneStatusManager.getInstance().isLocationOn();
  }

  @Override
  public boolean isAirplaneModeOn() {
    return PhoneStatusManager.getInstance().isAirplaneModeOn();
  }

  @Override
  public int getProcessImportance() {
    return PhoneStatusManager.getInstance().getProcessImportance();
  }

  @Override
  public int getProcessImportance(String packageName) {
    return PhoneStatusManager.getInstance().getProcessImportance(packageName);
  }

  @Override
  public void onListenChanged() {
    actions = computeActions();
    // Re-adding when the mask changes passes the new union to PhoneStatusManager. Masks 0b01 and
    // 0b10 give 0b11, and removing the first listener gives 0b10, which differs from lastActions
    // and triggers addStatusListener again.
    if (actions > 0 && (!mHasStart || actions != lastActions)) {
      mHasStart = PhoneStatusManager.getInstance().addStatusListener(this, AmapContext.getWorkLooper());
    } else if (actions == 0) {
      mHasStart = false;
      PhoneStatusManager.getInstance().removeStatusListener(this);
    }
    // Recorded after every change so the next call compares against the mask just applied.
    lastActions = actions;
  }

  /**
   * ORs every listener's getAction bits; an empty list or listeners that all return 0 give 0,
   * which leads onListenChanged to unregister.
   */
  private long computeActions() {
    long actions = 0;
    for (PhoneStatListener listener : getListeners()) {
      actions |= listener.getAction();
    }
    return actions;
  }
}
