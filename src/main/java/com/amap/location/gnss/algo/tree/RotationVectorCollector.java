/*
 * Collects timestamped quaternion samples from sensor type 15 on its own handler thread in short
 * bursts, for a caller to drain between fixes. start2 creates the thread once; started turns true
 * only when its looper is ready, and until then startSampling, stopSampling and drainSamples
 * return without effect. startSampling registers the listener and schedules stopTask, so sampling
 * ends two seconds after the last start request. Samples go into a list bounded at maxSamples, and
 * drainSamples hands them over and empties it.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class RotationVectorCollector {

    private boolean started = false;
    private AmapHandlerThread thread;
    private AmapHandler handler;
    private boolean sampling = false;
    /**
     * Once 100 samples are held, new ones are dropped until drainSamples runs; at the 200 ms
     * requested interval that is about 20 s of data.
     */
    private final int maxSamples = 100;
    // 200000微秒 = 200毫秒
    private int sampleIntervalUs = 200000;
    private List<TimedFloatArray> samples = new ArrayList<>();
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    private AmapSensorEventListener sensorListener = new AmapSensorEventListener() {
        @Override
        public void onSensorChanged(int sensorType, int accuracy, long timestamp, float[] values) {
            // 15: game rotation vector
            if (sensorType != 15 || values.length < 4) {
                return;
            }
            lock.readLock().lock();
            try {
                TimedFloatArray sample = new TimedFloatArray(timestamp, values);
                if (samples.size() < maxSamples) {
                    samples.add(sample);
                }
            } finally {
                lock.readLock().unlock();
            }
        }

        @Override
        public void onAccuracyChanged(int sensorType, int accuracy) {
        }
    };

    private Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            stopSampling();
        }
    };

    public void start2() {
        // Runs only when GnssAlgoConfig.mergeCount is 1; a device without sensor type 15 sends an
        // upload report and gets no thread.
        if (GnssAlgoConfig.mergeCount != 1) {
            return;
        }
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(15) == null) {
            UpTunnel.reportBlockData(100225, "no grv".getBytes());
            return;
        }
        ALLog.i("gnssalgo", "模型加载类型:" + GnssAlgoConfig.mergeCount);
        // Thread creation is skipped once both exist; handler and started are set later on the new
        // looper, so calls made right after start2 may still do nothing.
        if (thread == null || handler == null) {
            thread = AmapContext.getHandlerThreadManager().createHandlerThread("GameRotationVectorSensor", 10, new OnLooperPrepared() {
                @Override
                public void onAmapLooperPrepared(AmapLooper looper) {
                    handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                    started = true;
                }
            });
            thread.start();
        }
    }

    public void startSampling() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!sampling) {
                    AmapContext.getSignalManager().getSensor()
                            .registerListener(sensorListener, 15, sampleIntervalUs, 0, handler);
                    // The buffer is cleared only on a fresh registration, so samples from an
                    // earlier burst that were never drained are discarded.
                    samples.clear();
                    ALLog.i("gnssalgo", "GameRotationVector start");
                }
                // Removing the pending stop before reposting extends the current burst instead of
                // stacking several stops.
                handler.removeCallbacks(stopTask);
                handler.postDelayed(stopTask, 2000);
                sampling = true;
            }
        });
    }

    public void stopSampling() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (sampling) {
                    AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener);
                    ALLog.i("gnssalgo", "GameRotationVector stop");
                }
                sampling = false;
            }
        });
    }

    public List<TimedFloatArray> drainSamples() {
        List<TimedFloatArray> sampleList = new ArrayList<>();
        if (!started) {
            return sampleList;
        }
        // The write lock makes the copy and clear one step against the listener, which takes the
        // read lock while adding.
        lock.writeLock().lock();
        try {
            sampleList.addAll(samples);
            samples.clear();
        } finally {
            lock.writeLock().unlock();
        }
        return sampleList;
    }

    public void quit() {
        try {
            if (thread != null && handler != null) {
                //清除所有消息
                handler.removeCallbacksAndMessages(null);
                // Unregistering here, not in a posted task, matters because the line above has
                // just dropped any queued stop.
                AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener);
                sampling = false;

                thread.quitThread();
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }
}
