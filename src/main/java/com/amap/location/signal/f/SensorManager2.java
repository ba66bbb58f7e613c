/*
 * Exposes the sensor manager interface by forwarding every call to the object returned by
 * SensorManagerImpl.getInstance(). The class has no fields, so all listener registration state and
 * every result come from that delegate. The instance is fetched again on each call rather than
 * kept.
 */
package com.amap.location.signal.f;

import com.amap.location.signal.e.SensorManagerImpl;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.AmapTriggerEventListener;
import com.amap.location.support.signal.sensor.ISensorManager;

public class SensorManager2 implements ISensorManager {

  @Override
  public boolean cancelTriggerSensor(AmapTriggerEventListener amapTriggerEventListener,
      int sensorType) {
    // Trigger listeners have their own request/cancel pair, apart from registerListener; the
    // boolean is the delegate's answer, and no argument is checked here, so null listeners or
    // unknown types reach it unchanged.
    return SensorManagerImpl.getInstance().cancelTriggerSensor(amapTriggerEventListener, sensorType);
  }

  @Override
  public AmapSensor getDefaultSensor(int type) {
    return SensorManagerImpl.getInstance().getDefaultSensor(type);
  }

  @Override
  public float getOrientationFromAccAndMag(float[] acc, float[] mag) {
    // The arrays are handed over as given; their expected length and the unit of the returned
    // orientation are set by the delegate.
    return SensorManagerImpl.getInstance().getOrientationFromAccAndMag(acc, mag);
  }

  @Override
  public boolean isPressureWithHighQuality() {
    return SensorManagerImpl.getInstance().isPressureWithHighQuality();
  }

  /**
   * 注册传感器
   */
  @Override
  public boolean registerListener(AmapSensorEventListener listener, int sensorType,
      int sendType, int maxReportSeconds, AmapHandler handler) {
    // sendType, maxReportSeconds and handler pass through in the same order; any validation
    // happens in the delegate.
    return SensorManagerImpl
        .getInstance().registerListener(listener, sensorType, sendType, maxReportSeconds, handler);
  }

  @Override
  public boolean requestTriggerSensor(AmapTriggerEventListener amapTriggerEventListener,
      int sensorType) {
    return SensorManagerImpl.getInstance().requestTriggerSensor(amapTriggerEventListener, sensorType);
  }

  @Override
  public void unregisterListener(AmapSensorEventListener listener) {
    // This overload passes only the listener, the one below also a sensorType; how each limits the
    // removal is up to the delegate.
    SensorManagerImpl.getInstance().unregisterListener(listener);
  }

  /**
   * 取消传感器监听
   */
  @Override
  public void unregisterListener(AmapSensorEventListener listener, int sensorType) {
    SensorManagerImpl.getInstance().unregisterListener(listener, sensorType);
  }
}
