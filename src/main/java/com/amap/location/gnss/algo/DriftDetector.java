/*
 * Solves a position from a record's newest GNSS measurement event and its last fix, derives a
 * confidence value, and passes the point to the record's callback only when several quality checks
 * pass. GnssAlgoConfig.salgoType chooses how the solve is run. Each delivery decision bumps one
 * UpTunnel counter. Separately, GnssResultReporter gets the solution when drift logging is on or
 * the solution is flagged. All work is skipped below API level 26, and any exception is logged and
 * swallowed.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.GnssSolution;
import com.amap.location.gnss.algo.core.GnssSolver;
import com.amap.location.gnss.report.GnssResultReporter;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.type.location.Location;

import java.util.List;

/**
 * 该类用于检测 GNSS 信号漂移问题
 */
public class DriftDetector {

    private static final String TAG = "gnssdrift";

    /**
     * Nothing is returned; results leave only through record.getCallback(), so a record without a
     * callback is still solved, counted and possibly reported.
     */
    public void detectDrift(GnssRecord record) {
        // 仅适用于 Android O 及以上
        if (HeaderConfig.getSystemVersionInt() >= 26) {
            try {
                List<AmapGnssMeasurementsEvent> events = record.getMeasurementEvents();
                if (events == null || events.size() <= 0) {
                    // 未获取到卫星观测数据
                    return;
                }

                // Only the last event is checked; the "spp" branch solves from it alone, while the
                // other branch passes the whole list.
                AmapGnssMeasurementsEvent lastEvent = events.get(events.size() - 1);
                if (lastEvent == null || lastEvent.measurementList == null || lastEvent.clock == null) {
                    // 最后一次卫星观测事件为空，或缺失卫星信号，或缺失时钟
                    return;
                }

                AmapLocation gpsLocation = record.getLastLocation();
                if (gpsLocation == null) {
                    ALLog.i(TAG, "gnss drift no gps");
                    return;
                }

                // 累计定位次数
                CloudSdkUtils.addCount("request_agnss_drift_count");
                // GNSS 定位的结果
                GnssSolution solution;
                // 计算该 GNSS 定位结果的置信度
                long tstamp = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                // Ends up -10.0 when the chosen solution has no location, which then fails the
                // confidence > 0 test below and lands on counter 100739.
                double confidence;
                // Any other value, including the default "tkf", takes the list-based solve in the
                // else branch.
                if ("spp".equals(GnssAlgoConfig.salgoType)) {
                    solution = GnssSolver.solve(0, tstamp, lastEvent, gpsLocation, null, false, 1, null);
                    if (solution == null) {
                        return;
                    }

                    // This second solve differs only in its seventh argument; its speed accuracy
                    // becomes the confidence, but the first solution is the one delivered.
                    GnssSolution rmTkfSolution = GnssSolver.solve(0, tstamp, lastEvent, gpsLocation, null, false, 2, null);
                    if (rmTkfSolution == null) {
                        return;
                    }

                    Location rmTkfPvt = rmTkfSolution.location;
                    if (rmTkfPvt == null) {
                        confidence = -10.0;
                    } else {
                        confidence = rmTkfPvt.getSpeedAccuracyMetersPerSecond();
                    }
                } else {
                    solution = GnssSolver.solve(tstamp, events, gpsLocation, null, false, true);
                    if (solution == null) {
                        return;
                    }
                    if (solution.location == null) {
                        confidence = -10.0;
                    } else {
                        confidence = solution.confidence;
                    }
                }

                LocationResultListener listener = record.getCallback();
                // Both flags must equal 1; a missing callback or location is counted the same way
                // as a failed flag check.
                if (listener != null && solution.location != null && solution.flags[0] == 1
                        && solution.flags[1] == 1) {
                    if (solution.location.getSpeedAccuracyMetersPerSecond() > 0 && confidence > 0) {
                        // Under "tkf" with state 0, a point is withheld if speed accuracy exceeds
                        // 1.0, fewer than 10 satellites were used, or speed exceeds 120 km/h; 35
                        // m/s gives 126 km/h and is withheld.
                        if ("tkf".equals(GnssAlgoConfig.salgoType) && solution.state == 0 && (solution.location.getSpeedAccuracyMetersPerSecond() > 1.0 || solution.satCount < 10 || solution.location.getSpeed() * 3.6 > 120.0)) {
                            UpTunnel.addCount(100740);
                        } else {
                            solution.location.putOptAttr("chipSpeedConfidence", confidence);
                            solution.location.putOptAttr("softGnssType", 2);
                            // 上报点位
                            CloudSdkUtils.addCount("agnss_drift_count");
                            listener.onLocation(-1, solution.location);

                            UpTunnel.addCount(100738);
                        }
                    }else {
                        UpTunnel.addCount(100739);
                    }
                }else {
                    UpTunnel.addCount(100739);
                }

                // 是否被打上特殊标记
                boolean hasFlag = GnssSolver.isFlagged(solution.flags);
                // Runs whether or not the point was delivered; raw events are attached only at
                // level 2 or when flagged.
                if (GnssAlgoConfig.slogDownloadLevel != 0 || hasFlag) {
                    // 是否附带原始观测数据
                    boolean debug = GnssAlgoConfig.slogDownloadLevel == 2 || hasFlag;
                    GnssResultReporter.report(tstamp, solution, debug ? events : null,
                            gpsLocation, record.getFixTimeMillis(), record.getStartTimeMillis(), confidence);
                }
            } catch (Exception e) {
                ALLog.e(TAG, e);
            }
        }
    }
}
