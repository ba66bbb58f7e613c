/*
 * Delivers dispatcher messages to one navigation listener on its looper: navigation messages cast
 * obj back to AmapGnssNavigation, and status messages pass arg1 as the code.
 */
package com.amap.location.signal.gnss.navigation;

import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;

public class GnssNavigationWrapper extends ListenerWrapper<AmapGnssNavigationListener> {

  public GnssNavigationWrapper(AmapGnssNavigationListener listener, AmapLooper looper) {
    super(listener, looper);
  }

  @Override
  public void handleMessage(int what, int arg1, int arg2, Object obj) {
    if (what == GnssNavigationDispatcher.MSG_NAVIGATION_RECEIVED) {
      // There is no null check or try/catch here, so a null obj reaches the listener as null and
      // listener exceptions propagate out of handleMessage.
      getListener().onGnssNavigationMessageReceived((AmapGnssNavigation) obj);
    } else if (what == GnssNavigationDispatcher.MSG_STATUS_CHANGED) {
      getListener().onStatusChanged(arg1);
    }
  }
}
