/*
 * Relays GNSS navigation messages and status codes from GnssController to registered listeners,
 * each through a GnssNavigationWrapper on its own looper. It registers itself with the controller
 * on the work looper when listeners appear and unregisters when none remain, with mHasStart
 * tracking registration. Unlike the measurement dispatcher, it keeps no cached data and applies no
 * throttling.
 */
package com.amap.location.signal.gnss.navigation;

import com.amap.location.signal.source.GnssController;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;

public class GnssNavigationDispatcher extends Dispatcher implements
    AmapGnssNavigationListener {

  //导航电文回调
  static final int MSG_NAVIGATION_RECEIVED = 0X01;
  //状态码
  static final int MSG_STATUS_CHANGED = 0X02;

  public ListenerWrapper<AmapGnssNavigationListener> createWrapper(
      AmapGnssNavigationListener listener, AmapLooper looper) {
    return new GnssNavigationWrapper(listener, looper);
  }

  @Override
  public ListenerWrapper newListenInstance(Object o, AmapLooper looper) {
    return createWrapper((AmapGnssNavigationListener) o, looper);
  }

  // 公共接口
  @Override
  public void onGnssNavigationMessageReceived(AmapGnssNavigation navigation) {
    // The navigation object is posted as received, with no copy or null check.
    callback(MSG_NAVIGATION_RECEIVED, navigation);
  }

  @Override
  public void onStatusChanged(int status) {
    callback(MSG_STATUS_CHANGED, Integer.valueOf(status));
  }

  @Override
  public void onListenChanged() {
    // mHasStart takes the register call's result, so a failed registration stays false and the
    // next listener change retries it.
    if (getSize() > 0 && !mHasStart) {
      mHasStart = GnssController.getInstance().registerGnssNavigationMessageCallback(this,
          AmapContext.getWorkLooper());
    } else if (getSize() == 0 && mHasStart) {
      mHasStart = false;
      GnssController.getInstance().unregisterGnssNavigationMessageCallback(this);
    }
  }
}
