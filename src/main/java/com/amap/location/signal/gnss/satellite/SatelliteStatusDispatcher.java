/*
 * Relays GNSS engine start, stop and first-fix events and satellite status updates from
 * GnssController to listeners through SatelliteStatusWrapper. Each satellite update also replaces
 * the cached list and stamps its elapsed-realtime time. getSatellites and countSatellitesAbove
 * read that cache with their own freshness limits. Registration with the controller follows the
 * listener count, with mHasStart set from the register call's result.
 */
package com.amap.location.signal.gnss.satellite;

import com.amap.location.signal.source.GnssController;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;

import java.util.List;

public class SatelliteStatusDispatcher extends Dispatcher implements AmapSatelliteStatusListener {

  //卫星状态起始回调
  static final int CALLBACK_GPS_STATUS_STARTED = 0X01;
  //卫星状态停止回调
  static final int CALLBACK_GPS_STATUS_STOPPED = 0X02;
  //首次定位成功
  static final int CALLBACK_GPS_STATUS_FIX = 0X03;
  //卫星状态变化
  static final int CALLBACK_SIZE_SAT = 0X04;

  //更新时间
  private long lastUpdateTime = 0;
  //信号卫星信息列表
  private List<AmapSatellite> satellites;

  public ListenerWrapper<AmapSatelliteStatusListener> createWrapper(
      AmapSatelliteStatusListener listener, AmapLooper looper) {
    return new SatelliteStatusWrapper(listener, looper);
  }

  @Override
  public ListenerWrapper newListenInstance(Object o, AmapLooper looper) {
    return createWrapper((AmapSatelliteStatusListener) o, looper);
  }

  // 公共接口
  // 最后<=5s的卫星状态
  public List<AmapSatellite> getSatellites() {
    long now = AmapContext.getPlatformStatus().getElapsedRealtime();
    // Same 5000 ms freshness rule as the measurement cache: an update at 20000 is returned up to
    // 25000 and null afterwards.
    if (now - lastUpdateTime > 5 * 1000) {
      return null;
    }
    return satellites;
  }

  /**
   * Counts satellites whose C/N0 is strictly above cn0 in the cached list, or returns 0 when the
   * cache is older than maxAge ms. With maxAge 2000 and an update at 8000, a query at 9500 counts
   * and one at 10001 returns 0. A satellite exactly at the threshold is not counted.
   */
  public int countSatellitesAbove(int cn0, int maxAge) {
    long now = AmapContext.getPlatformStatus().getElapsedRealtime();
    if (Math.abs(now - lastUpdateTime) > maxAge) {
      return 0;
    }
    int count = 0;
    if (satellites != null) {
      for (AmapSatellite sat : satellites) {
        if (sat.getCn0() > cn0) {
          count++;
        }
      }
    }
    return count;
  }

  // 状态回调
  @Override
  public void onStarted() {
    callback(CALLBACK_GPS_STATUS_STARTED, null);
  }

  @Override
  public void onStopped() {
    callback(CALLBACK_GPS_STATUS_STOPPED, null);
  }

  @Override
  public void onFirstFix(int ttffMillis) {
    // The TTFF travels in arg1, and arg2 is unused.
    callback(CALLBACK_GPS_STATUS_FIX, ttffMillis, 0, null);
  }

  @Override
  public void onSatelliteChanged(int usedInFixCount, float avgCn0DbHz,
      List<AmapSatellite> satellites) {
    // The list reference is stored as given, so the cache and the posted message hold the same
    // list.
    this.satellites = satellites;
    this.lastUpdateTime = AmapContext.getPlatformStatus().getElapsedRealtime();
    // The average C/N0 is scaled by 100 and truncated to fit an int argument: 35.678 dB-Hz is sent
    // as 3567, and the wrapper turns it back into 35.67.
    callback(CALLBACK_SIZE_SAT, usedInFixCount, (int)(avgCn0DbHz * 100), satellites);
  }

  @Override
  public void onListenChanged() {
    if (getSize() > 0 && !mHasStart) {
      mHasStart = GnssController.getInstance().registerSatelliteStatusCallback(this,
          AmapContext.getWorkLooper());
    } else if (getSize() == 0 && mHasStart) {
      mHasStart = false;
      GnssController.getInstance().unregisterSatelliteStatusCallback(this);
    }
  }
}
