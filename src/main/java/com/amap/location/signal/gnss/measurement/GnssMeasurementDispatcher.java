/*
 * Relays GNSS raw measurement batches and status codes from GnssController to registered
 * listeners, each through a GnssMeasurementWrapper on its own looper. The dispatcher registers
 * itself with the controller only while it has listeners, and reads the minimum interval from the
 * cloud key "maxrgminter" at that moment. Incoming batches closer together than that interval are
 * dropped. The last accepted batch and clock are kept for polling through getLastMeasurements.
 */
package com.amap.location.signal.gnss.measurement;

import com.amap.location.signal.source.GnssController;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import java.util.List;

public class GnssMeasurementDispatcher extends Dispatcher implements AmapGnssMeasurementListener {

  //原始数据回调
  static final int MSG_MEASUREMENT_RECEIVED = 0X01;
  //状态码
  static final int MSG_STATUS_CHANGED = 0X02;

  /**
   * Throttle interval in milliseconds, replaced from cloud config on each start; zero or negative
   * disables throttling.
   */
  private long minIntervalMs = 500;
  /**
   * Elapsed-realtime time of the last accepted batch; 0 means none yet, so the first batch always
   * passes the throttle.
   */
  private long lastReceiveTime;

  //最近一次数据
  private Object[] lastMeasurements = new Object[2];

  public ListenerWrapper<AmapGnssMeasurementListener> createWrapper(
      AmapGnssMeasurementListener listener, AmapLooper looper) {
    return new GnssMeasurementWrapper(listener, looper);
  }

  @Override
  public ListenerWrapper newListenInstance(Object o, AmapLooper looper) {
    return createWrapper((AmapGnssMeasurementListener) o, looper);
  }

  // 公共接口
  // 最后<=5s的原始数据
  public Object[] getLastMeasurements() {
    long now = AmapContext.getPlatformStatus().getElapsedRealtime();
    // Data older than 5000 ms is treated as absent: a batch accepted at 10000 is returned up to
    // 15000 and null at 15001.
    if (now - lastReceiveTime > 5 * 1000) {
      return null;
    }
    return lastMeasurements;
  }

  @Override
  public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements,
      AmapGnssClock clock) {
    long now = AmapContext.getPlatformStatus().getElapsedRealtime();
    // With a 500 ms interval, a batch at 1200 after one accepted at 1000 is dropped, while one at
    // 1500 is accepted and becomes the new reference time.
    if (minIntervalMs > 0 && lastReceiveTime > 0
        && now - lastReceiveTime < minIntervalMs) {
      return;
    }
    lastMeasurements[0] = measurements;
    lastMeasurements[1] = clock;
    lastReceiveTime = now;
    // A fresh array is posted rather than lastMeasurements, so later batches overwriting the cache
    // do not alter messages already queued.
    callback(MSG_MEASUREMENT_RECEIVED, new Object[]{measurements, clock});
  }

  @Override
  public void onStatusChanged(int status) {
    callback(MSG_STATUS_CHANGED, Integer.valueOf(status));
  }

  @Override
  public void onListenChanged() {
    // mHasStart takes the register call's result, so a failed registration stays false and is
    // retried on the next listener change.
    if (getSize() > 0 && !mHasStart) {
      minIntervalMs = AmapCloudManager
          .getInstance().getCloud("maxrgminter", 500);
      mHasStart = GnssController.getInstance().registerGnssMeasurementsCallback(this,
          AmapContext.getWorkLooper());
    } else if (getSize() == 0 && mHasStart) {
      mHasStart = false;
      GnssController.getInstance().unregisterGnssMeasurementsCallback(this);
    }
  }
}
