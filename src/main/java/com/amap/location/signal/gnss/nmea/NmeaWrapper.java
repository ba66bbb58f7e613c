/*
 * Rebuilds the timestamp from arg1 and arg2 with DataTypeUtils.getLong, reversing the dispatcher's
 * split, and hands the sentence to the wrapped listener on its looper.
 */
package com.amap.location.signal.gnss.nmea;

import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.util.DataTypeUtils;

public class NmeaWrapper extends ListenerWrapper<AmapNmeaListener> {

  public NmeaWrapper(AmapNmeaListener listener, AmapLooper looper) {
    super(listener, looper);
  }

  @Override
  public void handleMessage(int what, int arg1, int arg2, Object obj) {
    if (what == NmeaDispatcher.CALLBACK_SIZE_NMEA) {
      long timestamp = DataTypeUtils.getLong(arg1, arg2);
      // Null sentences are dropped here, even though the dispatcher posts them.
      if (obj != null) {
        getListener().onNmeaReceived(timestamp, (String) obj);
      }
    }
  }
}
