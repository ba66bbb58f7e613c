/*
 * Unpacks messages posted by GnssMeasurementDispatcher and invokes the wrapped listener on its
 * looper. A measurement message carries a two-element array that becomes the measurement list and
 * clock, and a status message carries its code in arg1.
 */
package com.amap.location.signal.gnss.measurement;

import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import java.util.List;

public class GnssMeasurementWrapper extends ListenerWrapper<AmapGnssMeasurementListener> {

  public GnssMeasurementWrapper(AmapGnssMeasurementListener listener, AmapLooper looper) {
    super(listener, looper);
  }

  @Override
  public void handleMessage(int what, int arg1, int arg2, Object obj) {
    if (what == GnssMeasurementDispatcher.MSG_MEASUREMENT_RECEIVED) {
      try {
        // A null array skips delivery entirely, while a null element is passed to the listener as
        // null.
        if (obj != null) {
          Object[] args = (Object[]) obj;
          List<AmapGnssMeasurement> ms = null;
          if (args[0] != null) {
            ms = (List<AmapGnssMeasurement>) args[0];
          }
          AmapGnssClock clock = null;
          if (args[1] != null) {
            clock = (AmapGnssClock) args[1];
          }
          getListener().onGnssMeasurementsReceived(ms, clock);
        }
      } catch (Exception e) {
        // Cast failures and exceptions thrown by the listener are logged and swallowed, so they do
        // not leave handleMessage.
        ALLog.d(e);
      }
    } else if (what == GnssMeasurementDispatcher.MSG_STATUS_CHANGED) {
      // The status is read from arg1, not obj, so the code has to arrive in arg1.
      getListener().onStatusChanged(arg1);
    }
  }

}
