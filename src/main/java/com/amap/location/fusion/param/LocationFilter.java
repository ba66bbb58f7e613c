/*
 * Watches incoming fixes for speed inconsistencies. When it flags one, it starts GNSS algorithm
 * mode 2 on the engine and stops it 3 seconds after the last flagged fix. Results from any started
 * algorithm come back through gnssCallback, which forwards them to the listener and keeps the
 * latest as lastGnssLocation for later checks. onLocation runs the check and then stores the fix
 * as lastLocation and in a lock-guarded history of four entries. The enable/disable and
 * speed-detection pairs start and stop modes 3 and 1 behind their config switches.
 */
package com.amap.location.fusion.param;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.GnssRecord;
import com.amap.location.gnss.algo.LocationResultListener;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LocationFilter {
    private com.amap.location.gnss.GnssEngine gnss;
    private AmapLocationListener listener;

    private boolean fallbackActive;

    /**
     * Static, so it is shared by every instance. When true, every fix counts as an outlier and
     * mode 2 keeps running; it is read from cloud config only for product id 8.
     */
    public static boolean keepDrift = false;
    private boolean started = false;
    private GnssRecord algo = new GnssRecord();

    private List<AmapLocation> history = new ArrayList<AmapLocation>();
    private ReentrantReadWriteLock historyLock = new ReentrantReadWriteLock();

    private AmapHandler handler;

    public LocationFilter(com.amap.location.gnss.GnssEngine producer, AmapLocationListener l, AmapLooper looper) {
        listener = l;
        gnss = producer;
        algo.setResultListener(gnssCallback);

        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);

        if (HeaderConfig.getProductId() == 8) {
            keepDrift = AmapCloudManager.getInstance().getCloud("KeepAlgoDrift", keepDrift);
        }
    }

    private LocationResultListener gnssCallback = new LocationResultListener() {

        @Override
        public void onLocation(int level, AmapLocation amapLocation) {
            if (amapLocation == null) {
                return;
            }

            if (listener != null) {
                listener.onLocationChanged(amapLocation);
            }

            lastGnssLocation = amapLocation;

            ALLog.i("gnssloc", "agnss soft:"+TextUtils.getLocationLog(amapLocation));
        }
    };

    /**
     * Divides the distance by the time gap in whole seconds and scales by 3.6. The division
     * truncates, so any gap under one second returns Float.MAX_VALUE. Example: a distance of 100
     * over 10 s gives 36.
     */
    private double calcSpeedKmh(AmapLocation l1, AmapLocation l2) {
        long span = Math.abs((l1.getLocationUtcTime() - l2.getLocationUtcTime()) / 1000);
        if (span == 0) {
            return Float.MAX_VALUE;
        }
        return com.amap.location.fusion.common.GeoUtils.distance(l1.getLongitude(), l1.getLatitude(), l2.getLongitude(), l2.getLatitude()) / span * 3.6;
    }

    private static final int MIN_HISTORY_SIZE = 4;

    /**
     * The cap equals the size the stability check needs, so history holds the four latest fixes,
     * oldest at index 0.
     */
    private static final int MAX_HISTORY_SIZE = MIN_HISTORY_SIZE;

    /**
     * 最近三段的速度与三者平均值的偏差均不超过20km/h
     */
    private boolean isHistoryStable() {
        // Example: segment speeds 50, 60 and 70 average 60 and deviate by at most 10, so the
        // history is stable; 30, 60 and 90 deviate by 30, so it is not.
        if (history.size() < MIN_HISTORY_SIZE) {
            return false;
        }

        historyLock.readLock().lock();
        try {
            boolean stable = true;
            double speed01 = calcSpeedKmh(history.get(MIN_HISTORY_SIZE-1), history.get(MIN_HISTORY_SIZE -2));
            double speed12 = calcSpeedKmh(history.get(MIN_HISTORY_SIZE -2), history.get(MIN_HISTORY_SIZE -3));
            double speed23 = calcSpeedKmh(history.get(MIN_HISTORY_SIZE -3), history.get(MIN_HISTORY_SIZE -4));
            double average = (speed01 + speed12 + speed23) / 3;

            if (Math.abs(speed01 - average) > 20) {
                stable = false;
            }

            if (Math.abs(speed12 - average) > 20) {
                stable = false;
            }

            if (Math.abs(speed23 - average) > 20) {
                stable = false;
            }

            return stable;
        }finally {
            historyLock.readLock().unlock();
        }
    }

    /**
     * Appends the fix and drops the oldest entry once the size exceeds four.
     */
    private void addToHistory(AmapLocation al) {
        historyLock.writeLock().lock();
        try {
            history.add(al);
            if (history.size() > MAX_HISTORY_SIZE) {
                history.remove(0);
            }
        }finally {
            historyLock.writeLock().unlock();
        }
    }

    /**
     * Runs only when 3 seconds pass with no new flagged fix. It stops mode 2 and ends the fallback
     * window.
     */
    private Runnable fallbackTask = new Runnable() {
        @Override
        public void run() {
            if (gnss != null) {
                gnss.stopAlgo(2);
            }
            fallbackActive = false;
        }
    };

    private AmapLocation lastLocation;
    private AmapLocation lastGnssLocation;

    /**
     * The checks run in order and the first decisive one wins. Invalid fixes pass, and so do slow
     * pairs with both speeds between -1 and 10. A long time gap, a negative speed, a drift offset
     * at high speed, a large speed jump, or an off derived speed while history is stable flags the
     * fix. Last, the latest algorithm result is compared with a history fix taken within 2 s of
     * it.
     */
    private boolean isSpeedOutlier(AmapLocation cur) {
        if (keepDrift) {
            return true;
        }

        if (!AmapLocation.isLocationCorrect(cur) || !AmapLocation.isLocationCorrect(lastLocation)) {
            return false;
        }

        float curSpeed = cur.getSpeed()*3.6f;
        float lastSpeed = lastLocation.getSpeed()*3.6f;
        if(-1 <= curSpeed && curSpeed <= 10 && -1 <= lastSpeed && lastSpeed <= 10){
            return false;
        }

        long timeDiff = cur.getLocationUtcTime()-lastLocation.getLocationUtcTime();
        // The multiplication by 1000 puts the threshold in the same milliseconds as the UTC time
        // difference.
        if(timeDiff>GnssAlgoConfig.glitchThreshold*1000){
            return true;
        }

        if(curSpeed<-1){
            return true;
        }

        if (curSpeed > GnssAlgoConfig.dmsThreshold) {
            if (Math.abs(calcSpeedKmh(cur, lastLocation) - (curSpeed + lastSpeed) / 2) > GnssAlgoConfig.driftMaxOffset){
                return true;
            }
        }

        if (Math.abs(curSpeed-lastSpeed) > GnssAlgoConfig.ljsThreshold) {
            return true;
        }

        if (Math.abs(calcSpeedKmh(cur, lastLocation) - (curSpeed + lastSpeed) / 2) > GnssAlgoConfig.cjsThreshold) {
            if (isHistoryStable()) {
                return true;
            }
        }

        if (!AmapLocation.isLocationCorrect(lastGnssLocation)) {
            return false;
        }

        // Picks the history fix closest in time to lastGnssLocation, accepting gaps of at most
        // 2000 ms. diff starts at 3000, so any accepted gap replaces it.
        AmapLocation match = null;
        long diff = 3000;
        historyLock.readLock().lock();
        try {
            for (AmapLocation al : history) {
                long d = Math.abs(al.getLocationUtcTime() - lastGnssLocation.getLocationUtcTime());
                if (d <= 2000 && d < diff) {
                    match = al;
                    diff = d;
                }
            }
        } finally {
            historyLock.readLock().unlock();
        }

        if (match == null) {
            return false;
        }

        float lastGnssSpeed = lastGnssLocation.getSpeed()*3.6f;
        float matchSpeed = match.getSpeed()*3.6f;
        // When the speeds differ by more than 20, the algorithm result wins if its speed accuracy
        // is under 20 and it has enough satellites, or if the chip confidence exceeds four times
        // the accuracy. Both sides of that ratio are scaled by 3.6. Example: confidence 10 and
        // accuracy 2 give 5, which flags the fix.
        if (Math.abs(matchSpeed-lastGnssSpeed) > 20) {

            int satCount = lastGnssLocation.getOptAttrInt("satunms", -1);
            double accuracy = lastGnssLocation.getSpeedAccuracyMetersPerSecond()*3.6f;

            if (accuracy < 20 && satCount >= GnssAlgoConfig.satThreshold) {
                return true;
            }

            double chipConfidence = lastGnssLocation.getOptAttrDouble("chipSpeedConfidence", -1)*3.6f;
            if (chipConfidence >= 0 && accuracy != 0 && (chipConfidence / accuracy) > 4) {
                return true;
            }
        }

        return false;
    }

    public void enable() {
        if (!GnssAlgoConfig.threeDMaEnabled) {
            return;
        }
        gnss.startAlgo(3, algo);
    }

    /**
     * Acts only when drift detection is on. A flagged fix starts mode 2 and re-arms the 3 second
     * stop. An unflagged fix inside that window calls startAlgo(2) again without extending it.
     * History is updated after the check, so each fix is compared with the previous one.
     */
    public void onLocation(AmapLocation location) {
        if(GnssAlgoConfig.driftEnabled){
            if (gnss == null) {
                return;
            }
            gnss.refresh();
            if (isSpeedOutlier(location)) {
                gnss.startAlgo(2, algo);
                if (handler != null) {
                    handler.removeCallbacks(fallbackTask);
                    handler.postDelayed(fallbackTask, 3000);
                    fallbackActive = true;
                }
            } else if (fallbackActive) {
                gnss.startAlgo(2, algo);
            }
            lastLocation = location;
            addToHistory(location);
        }
    }

    public void disable() {
        if (!GnssAlgoConfig.threeDMaEnabled) {
            return;
        }
        gnss.stopAlgo(3);
    }

    public void enableSpeedDetection() {
        if (!GnssAlgoConfig.softEnabled) {
            return;
        }
        // started ensures repeated calls start mode 1 only once; the flag is set even when gnss is
        // null.
        if (!started && gnss != null) {
            gnss.startAlgo(1, algo);
        }
        started = true;
    }

    public void disableSpeedDetection() {
        if (!GnssAlgoConfig.softEnabled) {
            return;
        }
        if (started && gnss != null) {
            gnss.stopAlgo(1);
        }
        started = false;
    }

    /**
     * Only cancels the pending stop; mode 2 keeps running and fallbackActive stays as it was.
     */
    public void cancelFallback() {
        if (handler != null) {
            handler.removeCallbacks(fallbackTask);
        }
    }
}
