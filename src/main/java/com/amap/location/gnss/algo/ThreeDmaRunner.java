/*
 * Runs the RtkEngine 3DMA solve over a record's measurement events. When the solve yields a
 * location, it tags the location and delivers it through the record's callback with code -1. Once
 * a location has been delivered, calls are throttled to one per 900 ms. The run time is stored
 * before solving, so runs that end early still count toward the throttle. Error codes from every
 * non-null solve are recorded, and the result goes to GnssResultReporter when logging is on or the
 * codes are abnormal.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.GnssSolution;
import com.amap.location.gnss.algo.core.RtkEngine;
import com.amap.location.gnss.report.GnssResultReporter;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.TestCaseUtil;

import java.util.Arrays;
import java.util.List;

public class ThreeDmaRunner {

    private AmapLocation lastResult;
    private long lastRunTimeMillis;

    public void runThreeDma(GnssRecord record) {
        TestCaseUtil.writeLog("3dma start");
        // Product id 8 gets extra debug logs and event-time attributes throughout this method.
        if (HeaderConfig.getProductId() == 8) {
            ALLog.d("gnss3dma", "gnssAlgo3DMA");
        }
        if (HeaderConfig.getSystemVersionInt() >= 26) {
            long curTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            // Until the first delivered location, lastResult is null and every call runs. After
            // that, a call within 900 ms of the previous run is dropped without notifying the
            // callback.
            if (lastResult != null && curTime - lastRunTimeMillis < 900) {
                if (HeaderConfig.getProductId() == 8) {
                    ALLog.d("gnss3dma", "return1");
                }
                return;
            }
            lastRunTimeMillis = curTime;

            try {
                List<AmapGnssMeasurementsEvent> gnssEvents = record.getMeasurementEvents();
                if (gnssEvents == null || gnssEvents.size() <= 0) {
                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("gnss3dma", "return2");
                    }
                    return;
                }

                // Counted only when there are events to solve.
                CloudSdkUtils.addCount("request_3dma_count");
                GnssSolution ret = RtkEngine.solve3dma(lastRunTimeMillis, gnssEvents,
                        record.getSatellites(), record.getSatelliteTimeMillis(),
                        record.getLastLocation(), record.getStartTimeMillis());
                if (ret == null) {
                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("gnss3dma", "return3");
                    }
                    return;
                }
                RtkEngine.recordErrorCodes(ret.errorCodes);
                if (HeaderConfig.getProductId() == 8) {
                    ALLog.d("gnss3dma", "RtkErrorCode:" + Arrays.toString(ret.errorCodes));
                }

                // Abnormal codes force a report with its last argument true, as logLevel 2 does.
                // Any other non-zero logLevel reports with that argument false.
                boolean fake = RtkEngine.isAbnormal(ret.errorCodes);
                if (GnssAlgoConfig.logLevel != 0 || fake) {
                    GnssResultReporter.report(curTime, ret, record, GnssAlgoConfig.logLevel == 2 || fake);
                }

                // A solve without a location ends the run here, after its codes have been recorded
                // and possibly reported.
                if (ret.location == null) {
                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("gnss3dma", "return4");
                    }
                    return;
                }

                LocationResultListener mCallback = record.getCallback();
                if (mCallback != null) {
                    CloudSdkUtils.addCount("3dma_soft_count");
                    if (HeaderConfig.getProductId() == 8) {
                        ret.location.putOptAttr("eventUnixTime", gnssEvents.get(gnssEvents.size() - 1).unixTimeMillis);
                        ret.location.putOptAttr("eventTickTime", gnssEvents.get(gnssEvents.size() - 1).tickTime);
                    }
                    ret.location.putOptAttr("softGnssType", 3);
                    TestCaseUtil.writeLog("3dma success");
                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("gnss3dma", "onGnssAlogComplete:" + ret.location);
                    }
                    mCallback.onLocation(-1, ret.location);
                    // lastResult is set only after delivery, so the 900 ms throttle starts with
                    // the first location actually handed to a callback. With no callback it stays
                    // unset.
                    lastResult = ret.location;
                } else if (HeaderConfig.getProductId() == 8) {
                    ALLog.d("gnss3dma", "callback == null");
                }
            } catch (Exception e) {
                ALLog.e("gnss3dma", e);
            }
        }
    }

}
