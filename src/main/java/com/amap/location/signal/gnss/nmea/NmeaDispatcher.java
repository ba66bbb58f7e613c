/*
 * Forwards NMEA sentences from GnssController to registered listeners through NmeaWrapper,
 * splitting each long timestamp into two ints for the message. It also remembers the latest
 * sentence containing "GGA" and its timestamp, so getGgaFields can return that sentence's
 * comma-separated fields for a nearby time. Registration with the controller follows the listener
 * count, as in the other dispatchers.
 */
package com.amap.location.signal.gnss.nmea;

import com.amap.location.signal.source.GnssController;
import com.amap.location.support.AmapContext;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.util.DataTypeUtils;
import com.amap.location.support.util.TextUtils;

public class NmeaDispatcher extends Dispatcher implements AmapNmeaListener {

  //NMEA数据回调
  static final int CALLBACK_SIZE_NMEA = 0X01;

  private String sourceName = "nmeamgr";
  //单独存储gga语句
  private String lastGgaSentence;
  /**
   * Stored in the same time base as the NMEA callback timestamps, not in elapsed realtime.
   */
  private long lastGgaTime = 0;

  public ListenerWrapper<AmapNmeaListener> createWrapper(
      AmapNmeaListener listener, AmapLooper looper) {
    return new NmeaWrapper(listener, looper);
  }

  @Override
  public ListenerWrapper newListenInstance(Object o, AmapLooper looper) {
    return createWrapper((AmapNmeaListener) o, looper);
  }

  // 公共接口
  // 返回与给定时间相差不超过1s的GGA语句各字段
  public String[] getGgaFields(long timestamp) {
    if (TextUtils.isEmpty(lastGgaSentence)) {
      return null;
    }
    // The window is symmetric and inclusive. With a GGA at 5000, queries from 4000 to 6000 get
    // fields and 6001 gets null. Element 0 is the sentence identifier, and String.split drops
    // trailing empty fields.
    long diff = Math.abs(timestamp - lastGgaTime);
    if (diff <= 1000) {
      return lastGgaSentence.split(",");
    }
    return null;
  }

  @Override
  public void onNmeaReceived(long timestamp, String nmea) {
    // Any sentence containing "GGA" anywhere is cached, and every sentence, including null or
    // empty ones, is still forwarded below.
    if (!TextUtils.isEmpty(nmea) && nmea.contains("GGA")) {
      lastGgaSentence = nmea;
      lastGgaTime = timestamp;
    }
    // The long timestamp is split into two ints so it fits the message's arg1 and arg2;
    // NmeaWrapper rejoins them.
    int[] data = DataTypeUtils.parseInt(timestamp);
    callback(CALLBACK_SIZE_NMEA, data[0], data[1], nmea);
  }

  @Override
  public void onListenChanged() {
    if (getSize() > 0 && !mHasStart) {
      mHasStart = GnssController.getInstance().addNmeaListener(this,
          AmapContext.getWorkLooper());
    } else if (getSize() == 0 && mHasStart) {
      mHasStart = false;
      GnssController.getInstance().removeNmeaListener(this);
    }
  }
}
