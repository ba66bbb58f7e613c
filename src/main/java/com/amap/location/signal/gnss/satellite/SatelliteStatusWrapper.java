/*
 * Decodes the four satellite-status message kinds and calls the matching listener method on the
 * wrapped looper. Start and stop carry nothing, and first fix carries the TTFF in arg1. A
 * satellite update carries the used-in-fix count in arg1, the scaled average C/N0 in arg2 and the
 * list in obj.
 */
package com.amap.location.signal.gnss.satellite;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;

import java.util.List;

public class SatelliteStatusWrapper extends ListenerWrapper<AmapSatelliteStatusListener> {

  public SatelliteStatusWrapper(AmapSatelliteStatusListener listener, AmapLooper looper) {
    super(listener, looper);
  }

  @Override
  public void handleMessage(int what, int arg1, int arg2, Object obj) {
    if (what == SatelliteStatusDispatcher.CALLBACK_GPS_STATUS_STARTED) {
      getListener().onStarted();
    } else if (what == SatelliteStatusDispatcher.CALLBACK_GPS_STATUS_STOPPED) {
      getListener().onStopped();
    } else if (what == SatelliteStatusDispatcher.CALLBACK_GPS_STATUS_FIX) {
      getListener().onFirstFix(arg1);
    } else if (what == SatelliteStatusDispatcher.CALLBACK_SIZE_SAT) {
      // Updates with a null list are skipped without notifying the listener.
      if (obj != null) {
        // Undoes the dispatcher's ×100 scaling, so the value is limited to hundredths, for example
        // 3567 becomes 35.67.
        float quality = (float) arg2 / 100;
        getListener()
            .onSatelliteChanged(arg1, quality, (List<AmapSatellite>) obj);
      }
    }
  }
}
