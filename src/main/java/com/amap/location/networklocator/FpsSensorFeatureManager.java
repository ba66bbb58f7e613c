/*
 * Keeps the latest light and pressure readings in one process-wide instance and copies them, with
 * two GNSS CN0 counts, into an AmapFps record on request. init starts a dedicated handler thread
 * and marks the manager ready only when that thread's looper is prepared. startListening then
 * registers the shared listener on that handler, and fillFeatures reads whatever the listener last
 * stored. stopListening unregisters it, and stop also ends the thread so a later init can build a
 * new one.
 */
package com.amap.location.networklocator;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;

public class FpsSensorFeatureManager {
    private static volatile FpsSensorFeatureManager instance;

    /**
     * Set true only inside the looper callback, so it turns true some time after init returns; it
     * is read from other threads.
     */
    private volatile boolean initialized;

    /**
     * Keeps startListening and stopListening from registering or unregistering twice.
     */
    private boolean registered;

    private float lightValue;

    /**
     * Elapsed-realtime milliseconds of the last light reading; 0 means none has arrived yet, and
     * isWithin treats that as stale.
     */
    private long lightTime;

    private float pressureValue;

    private long pressureTime;

    /**
     * Built on the fpsSensor thread's looper, so sensor callbacks run on that thread; stop clears
     * it.
     */
    private AmapHandler handler;

    private AmapHandlerThread handlerThread;

    // sensor type 5 is light, 6 is pressure
    private AmapSensorEventListener sensorListener = new AmapSensorEventListener() {
        @Override
        public void onSensorChanged(int type, int accuracy, long timeStamp, float[] values) {
            // Only the first value of each event is stored, and other sensor types fall through
            // untouched.
            switch (type) {
                case 5:
                    FpsSensorFeatureManager.this.onLightChanged(values[0]);
                    break;
                case 6:
                    FpsSensorFeatureManager.this.onPressureChanged(values[0]);
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(int type, int accuracy) {
        }
    };

    private FpsSensorFeatureManager() {
    }

    private void onLightChanged(float value) {
        this.lightValue = value;
        this.lightTime = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

    private boolean hasSensor(int type) {
        return AmapContext.getSignalManager().getSensor().getDefaultSensor(type) != null;
    }

    /**
     * Example: with a reading stamped at 10000 ms, a call at 11200 ms gives 1200 <= 1500 and
     * passes, while a call at 11600 ms fails; a tag of 0 or less always fails.
     */
    private boolean isWithin(long timeTag, int timeWithinMills) {
        if (timeTag <= 0) {
            return false;
        }
        return Math.abs(AmapContext.getPlatformStatus().getElapsedRealtime() - timeTag) <= timeWithinMills;
    }

    private void onPressureChanged(float value) {
        // Readings are capped, so 12000 is stored as 10000.
        if (value > 10000.0f) {
            value = 10000.0f;
        }
        this.pressureValue = value;
        this.pressureTime = AmapContext.getPlatformStatus().getElapsedRealtime();
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the instance
     * exists.
     */
    public static FpsSensorFeatureManager getInstance() {
        if (instance == null) {
            synchronized (FpsSensorFeatureManager.class) {
                if (instance == null) {
                    instance = new FpsSensorFeatureManager();
                }
            }
        }
        return instance;
    }

    /**
     * All four outputs are reset first, so a value that is stale, or a count never read, ends up
     * as 0 rather than whatever the record held before.
     */
    public void fillFeatures(AmapFps fps) {
        fps.pressureSensorValue = 0.0f;
        fps.lightSensorValue = 0.0f;
        fps.cn0Count[0] = 0;
        fps.cn0Count[1] = 0;
        if (isWithin(this.pressureTime, 1500)) {
            fps.pressureSensorValue = this.pressureValue;
        }
        if (isWithin(this.lightTime, 1500)) {
            fps.lightSensorValue = this.lightValue;
        }
        // A failure on the second call leaves the first count set and the second at 0.
        try {
            fps.cn0Count[0] = AmapContext.getSignalManager().getGnss().getCn0Count(0, 1500);
            fps.cn0Count[1] = AmapContext.getSignalManager().getGnss().getCn0Count(20, 1500);
        } catch (Exception e2) {
            ALLog.e("FpsSensorFeatureManager", e2);
        }
    }

    public boolean isRegister() {
        return this.registered;
    }

    public void init() {
        if (this.initialized) {
            return;
        }
        AmapSensor lightSensor = AmapContext.getSignalManager().getSensor().getDefaultSensor(5);
        AmapSensor pressureSensor = AmapContext.getSignalManager().getSensor().getDefaultSensor(6);
        // When neither sensor exists, no thread is started, initialized stays false, and
        // startListening and stopListening do nothing.
        if (lightSensor != null || pressureSensor != null) {
            // A second init before the looper is ready finds handlerThread set and starts no
            // second thread; after stop the handler is null, so a new thread is created.
            if (this.handlerThread == null || this.handler == null) {
                this.handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("fpsSensor", 10, new OnLooperPrepared() {
                    @Override
                    public void onAmapLooperPrepared(AmapLooper looper) {
                        FpsSensorFeatureManager.this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                        FpsSensorFeatureManager.this.initialized = true;
                        ALLog.i("FpsSensorFeatureManager", "fps sensor init");
                    }
                });
                this.handlerThread.start();
            }
        }
    }

    public void startListening() {
        // Calls made before the looper callback has run are ignored, not queued.
        if (this.initialized && !this.registered) {
            // The flag is set before the feature switch is checked, so with fpsSensorEnabled false
            // the manager counts as registered although no listener was added.
            this.registered = true;
            try {
                if (NetworkLocatorLimits.fpsSensorEnabled) {
                    if (hasSensor(5)) {
                        AmapContext.getSignalManager().getSensor().registerListener(this.sensorListener, 5, 3, 0, this.handler);
                    }
                    if (hasSensor(6)) {
                        AmapContext.getSignalManager().getSensor().registerListener(this.sensorListener, 6, 3, 0, this.handler);
                    }
                }
            } catch (Exception e2) {
                ALLog.e("FpsSensorFeatureManager", e2);
            }
        }
    }

    public void stopListening() {
        if (this.initialized && this.registered) {
            this.registered = false;
            try {
                if (NetworkLocatorLimits.fpsSensorEnabled) {
                    if (hasSensor(5)) {
                        AmapContext.getSignalManager().getSensor().unregisterListener(this.sensorListener, 5);
                    }
                    if (hasSensor(6)) {
                        AmapContext.getSignalManager().getSensor().unregisterListener(this.sensorListener, 6);
                    }
                }
                // Drops any messages still pending on the sensor thread, so none are processed
                // after unregistering.
                AmapHandler handler = this.handler;
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
            } catch (Exception e2) {
                ALLog.e("FpsSensorFeatureManager", e2);
            }
        }
    }

    public void stop() {
        stopListening();
        try {
            AmapHandlerThread handlerThread = this.handlerThread;
            if (handlerThread != null) {
                handlerThread.quitThread();
            }
            if (this.handler != null) {
                this.handler = null;
            }
        } catch (Exception e2) {
            ALLog.e("FpsSensorFeatureManager", e2);
        }
        // Cleared even if quitting the thread threw, so init can run again.
        this.initialized = false;
        ALLog.i("FpsSensorFeatureManager", "fps sensor stop");
    }
}
