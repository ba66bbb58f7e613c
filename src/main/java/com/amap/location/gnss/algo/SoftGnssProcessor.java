/*
 * Runs a software GNSS solve over a record's measurement events and picks the solver mode from
 * GnssAlgoConfig.algoType, with a fallback while convergence builds. Any located solution goes to
 * the record's callback, tagged softGnssType 1. Instance fields carry the last attempt time, the
 * last delivered location and a run of converged calls from one process call to the next.
 * Alongside delivery it reports to GnssResultReporter when logging is on or flags are set. It also
 * sends merged observations from GnssSolver.mergeRecords to the remote process. Nothing runs below
 * API level 26.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.GnssSolution;
import com.amap.location.gnss.algo.core.GnssSolver;
import com.amap.location.gnss.report.GnssResultReporter;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapMergeSoftRgm;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.IOUtils;

import java.util.List;

/**
 * 软件 GNSS 解算，将解算结果回调给监听者
 */
public class SoftGnssProcessor {

    private static final String PK = "gnssalgo";

    // 上次计算的时间戳
    private long lastTime;
    // 上次计算的结果
    private AmapLocation lastLocation;

    private boolean lastFilterFlag = false;

    /**
     * Consecutive mode-6 calls whose last event had at least ten good measurements; any call with
     * fewer resets it to 0.
     */
    private int convergeCount = 0;

    /**
     * Returns how many measurements pass all three tests, or -1 when the API level is below 26, an
     * argument is null, or the clock lacks full bias or bias. iReason gathers one bit per failed
     * test, and only a zero mask counts.
     */
    private int countGoodMeasurements(List<AmapGnssMeasurement> rawMeasurements, AmapGnssClock clock) {
        if (HeaderConfig.getSystemVersionInt() >= 26 && rawMeasurements != null && clock != null && clock.hasFullBiasNanos() && clock.hasBiasNanos()) {
            int n = 0;
            int iReason;

            for (int iSat = 0; iSat < rawMeasurements.size(); ++iSat) {
                AmapGnssMeasurement rgm = rawMeasurements.get(iSat);
                iReason = 0;

                int sm = rgm.state;
                // Fails when neither state bit 8 nor bit 0x80 is set.
                if ((sm & 8) <= 0 && (sm & 0x80) <= 0) {
                    iReason |= 0x01;
                }

                // Written as a negation so that a NaN signal strength fails too.
                if (!(rgm.cn0DbHz > 20.0)) {
                    iReason |= 0x02;
                }

                // 伪距不确定度（米）
                double dPrUnc = (rgm.receivedSvTimeUncertaintyNanos) * 2.99792458E08 * (1e-9);
                if (!(dPrUnc < 50.0)) {
                    iReason |= 0x04;
                }

                if (iReason <= 0) {
                    ++n;
                }
            }

            return n;
        }
        return -1;
    }

    /**
     * 根据卫星观测数据执行求解，并回调定位结果
     */
    public void process(GnssRecord record) {
        if (HeaderConfig.getSystemVersionInt() >= 26) {
            // Throttling starts only once a location has been delivered; elapsed milliseconds are
            // compared with softIntervalMeters, so with 5000 a call 3000 ms later returns at once.
            long tstamp = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            // 距上次结果未超过间隔时跳过
            if (lastLocation != null && tstamp - lastTime < GnssAlgoConfig.softIntervalMeters) {
                return;
            }
            // Set before events are checked, so an attempt with no events or no solution still
            // restarts the interval.
            lastTime = tstamp;
            try {
                List<AmapGnssMeasurementsEvent> events = record.getMeasurementEvents();
                if (events == null || events.size() <= 0) {
                    return;
                }
                // 累计 GNSS 定位次数
                CloudSdkUtils.addCount("request_agnss_soft_count");
                AmapLocation gpsLocation = record.getLastLocation();
                AmapLocation fixedLocation = record.getReferenceLocation();

                // Saved so the same flag drives the solve, markFlags, markState and the report.
                lastFilterFlag = record.isReady();
                long stamp = lastTime;
                int mode = GnssAlgoConfig.algoType;

                // The first four qualifying calls still solve in mode 4; the fifth reaches 5 and
                // keeps mode 6.
                if (mode == 6) {
                    updateConvergence(events);
                    // 未收敛时改用模式 4
                    if (convergeCount >= 5) {
                        mode = GnssAlgoConfig.algoType;
                        stamp = lastTime;
                    } else {
                        mode = 4;
                        stamp = lastTime;
                    }
                }

                GnssSolution solution = GnssSolver.solve(mode, stamp, events, gpsLocation, fixedLocation, lastFilterFlag);
                if (solution == null) {
                    return;
                }

                GnssSolver.markFlags(solution.flags, lastFilterFlag);

                boolean hasFlag = GnssSolver.isFlagged(solution.flags);
                if (GnssAlgoConfig.softLogLevel != 0 || hasFlag) {
                    boolean debug = GnssAlgoConfig.softLogLevel == 2 || hasFlag;
                    // The reference location is reported only when the solver marks its result as
                    // mode 1.
                    GnssResultReporter.report(lastTime, solution, debug ? events : null, lastFilterFlag,
                            gpsLocation, record.getFixTimeMillis(), record.getStartTimeMillis(),
                            solution.mode == 1 ? fixedLocation : null);
                }

                // 上报合并后的观测数据
                reportMergedRgm();

                // Merged observations were sent above even when this solution has no location.
                if (solution.location != null) {
                    GnssSolver.markState(solution.state, lastFilterFlag);

                    // 上报点位
                    LocationResultListener listener = record.getCallback();
                    if (listener != null) {
                        CloudSdkUtils.addCount("agnss_soft_count");
                        // 将事件时间附在扩展信息里
                        if (HeaderConfig.getProductId() == 8) {
                            // Only for product 8, the last event's Unix and tick times are
                            // attached.
                            solution.location.putOptAttr("eventUnixTime", record.getMeasurementEvents().get(record.getMeasurementEvents().size() - 1).unixTimeMillis);
                            solution.location.putOptAttr("eventTickTime", record.getMeasurementEvents().get(record.getMeasurementEvents().size() - 1).tickTime);
                        }
                        solution.location.putOptAttr("softGnssType", 1);
                        listener.onLocation(-1, solution.location);
                        // Set only when a listener exists, so without a callback the throttle
                        // never engages.
                        lastLocation = solution.location;
                    }
                }
            } catch (Exception e) {
                ALLog.e(PK, e);
            }
        }
    }

    private void updateConvergence(List<AmapGnssMeasurementsEvent> events) {
        AmapGnssMeasurementsEvent lastEvent = events.get(events.size() - 1);
        if (countGoodMeasurements(lastEvent.measurementList, lastEvent.clock) >= 10) {
            ++convergeCount;
        } else {
            convergeCount = 0;
        }
    }

    /** 合并后的数据*/
    private void reportMergedRgm() {
        // With no status listener nothing is built or serialized.
        if (RemoteProcessHelper.getStatusListener() == null) {
            return;
        }

        try {
            AmapMergeSoftRgm softRgm = new AmapMergeSoftRgm(GnssSolver.mergeRecords);
            // Invalid merges and merges with no satellites are dropped before serialization.
            if (!softRgm.valid || softRgm.satNum <= 0) {
                return;
            }
            byte[] data = IOUtils.objToBytes(softRgm);
            if (data != null) {
                // 上报数据需要小于 508K
                if (data.length < 520192) {
                    RemoteProcessHelper.getStatusListener().onDataReport("merge_soft_rgm", -1L, -1L, data);
                } else {
                    ALLog.e("gnssalgo", "onDataReport transfer too much data, size:" + data.length);
                }
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }
}
