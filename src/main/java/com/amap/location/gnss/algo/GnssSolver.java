/*
 * Decides a class from the newest GNSS measurement epoch of each request on API 26 and later, and
 * answers through the record's callback with a status code and a null location. solve first checks
 * that the last location is fresh and that enough time has passed since the last run. It then gets
 * a class in one of two ways, chosen by GnssAlgoConfig.mergeCount: from RtkEngine with
 * DecisionRule or signal statistics, or from a tree model fed a 32-slot feature vector. A class
 * must repeat a configured number of times before the status changes. reportResult serializes runs
 * with a valid or retried class into a flatbuffer and uploads it. Counters and the last arrays
 * persist across calls, so results depend on the order of requests given to one instance.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.schema.AlgoRecord;
import com.amap.location.gnss.schema.BriefLocationRecord;
import com.amap.location.gnss.schema.CellRecord;
import com.amap.location.gnss.schema.ClockRecord;
import com.amap.location.gnss.schema.LocationRecord;
import com.amap.location.gnss.schema.MeasurementRecord;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.GnssSolution;
import com.amap.location.gnss.algo.core.RtkEngine;
import com.amap.location.gnss.algo.tree.DecisionRule;
import com.amap.location.gnss.algo.tree.FeatureExtractor;
import com.amap.location.gnss.algo.tree.GnssMeasurementStats;
import com.amap.location.gnss.algo.tree.HeadingTracker;
import com.amap.location.gnss.algo.tree.TimedFloatArray;
import com.amap.location.gnss.algo.tree.TreeModelHolder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.loc.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssSolver {
    /**
     * Class from the previous valid run (0 or 1). A new class that differs from it resets
     * sameCount.
     */
    private int lastCode;
    private HeadingTracker gnssModel;
    /**
     * Number of consecutive valid runs that returned lastCode.
     */
    private int sameCount;
    /**
     * Time of the last run that passed the freshness and interval checks. It is set before
     * solving, so a run that returns early still counts toward the interval.
     */
    private long lastRunTimeMillis;
    /**
     * Incremented on every reportResult call, including calls that upload nothing, and also handed
     * to FeatureExtractor. It is never reset.
     */
    private int attemptCount;
    /**
     * Debounced outcome. It changes only when a class has repeated the target count, becoming true
     * for class 1 and false for class 0, and it selects which count is the target.
     */
    private boolean lastSuccess;
    /**
     * Consecutive runs whose class was neither 0 nor 1. Any valid class resets it.
     */
    private int retryCount;

    /**
     * Tree-model feature vector of the latest model-path run. It stays null until that path runs,
     * and reportResult omits it while null.
     */
    private double[] modelBuffer;
    /**
     * Bias values from RtkEngine for the latest run. They are reset to six zeros at the start of
     * each solved epoch and uploaded by reportResult.
     */
    private double[] biasState;
    /**
     * Error codes of the latest RTK solve, reset to two zeros per epoch. Slot 0 is what solve
     * reads as the upload position.
     */
    private int[] statusCodes;
    /**
     * Two-element array handed to FeatureExtractor on each model run. It is allocated once and
     * kept across runs.
     */
    private double[] pseudoParams;


    /**
     * Allocates the working arrays so that reportResult finds non-null status and bias arrays even
     * before any RTK solve.
     */
    public GnssSolver() {
        attemptCount = 0;
        lastSuccess = false;
        pseudoParams = new double[2];
        biasState = new double[6];
        statusCodes = new int[2];
        gnssModel = new HeadingTracker();
    }

    /**
     * Returns the flatbuffer offset of the clock record. It returns -1 below API 26 or when there
     * is no clock, and reportResult treats -1 as absent.
     */
    private int encodeClock(FlatBufferBuilder builder, AmapGnssClock clock) {
        if (HeaderConfig.getSystemVersionInt() < 26 || clock == null) {
            return -1;
        }

        // A field still at its unset value (Double.MAX_VALUE, Long.MAX_VALUE or -1) is written as
        // -9999, so the record uses one marker for every missing value.
        double biasNanos = clock.biasNanos != Double.MAX_VALUE ? clock.biasNanos : -9999;
        double biasUnc = clock.biasUncertaintyNanos == -1 ? -9999 : clock.biasUncertaintyNanos;
        double driftNps = clock.driftNanosPerSecond != Double.MAX_VALUE ? clock.driftNanosPerSecond : -9999;
        double driftNpsUnc = clock.driftUncertaintyNanosPerSecond == -1 ? -9999 : clock.driftUncertaintyNanosPerSecond;
        long fullBiasNanos = clock.fullBiasNanos != Long.MAX_VALUE ? clock.fullBiasNanos : -9999;
        int hardwareClockDisc = clock.hardwareClockDiscontinuityCount;
        int leapSecond = clock.leapSecond != -1 ? clock.leapSecond : -9999;
        long timeNanos = clock.timeNanos;
        double timeUncNanos = clock.timeUncertaintyNanos == -1 ? -9999 : clock.timeUncertaintyNanos;
        // Elapsed-realtime fields are read only on API 29 and above when the clock reports them;
        // otherwise they are written as -9999.
        long elapsedRealtimeNanos = HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeNanos() ? clock.elapsedRealtimeNanos : -9999;
        double elapsedRealtimeUncertaintyNanos = HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeUncertaintyNanos() ? clock.elapsedRealtimeUncertaintyNanos : -9999;
        return ClockRecord.create(builder, biasNanos, biasUnc,
                driftNps, driftNpsUnc, fullBiasNanos, hardwareClockDisc,
                leapSecond, timeNanos, timeUncNanos,
                elapsedRealtimeNanos, elapsedRealtimeUncertaintyNanos);
    }

    /**
     * Encodes the reference location in brief form and returns -1 when there is none. The provider
     * is always written as an empty string.
     */
    private int encodeLocation(FlatBufferBuilder builder, AmapLocation lastLoc) {
        if (lastLoc == null) {
            return -1;
        }

        int providerOffset = builder.createString("");
        // Packs the values as "cacheType;retype". Each part is empty unless the location is an
        // AmapLocationNetwork with that value set, so a plain location gives just ";".
        int cacheTypeOffset = builder.createString(cacheTypeOf(lastLoc) + ";" + retypeOf(lastLoc));
        return BriefLocationRecord.create(builder, lastLoc.getLocationUtcTime(),
                lastLoc.getLongitude(), lastLoc.getLatitude(), lastLoc.getAccuracy(),
                lastLoc.getSpeed(), providerOffset, cacheTypeOffset);
    }

    /**
     * Encodes the last location together with the request's fix and start times. A missing or
     * empty provider becomes an empty string, and -1 means no location.
     */
    private int encodeLocationWithTime(FlatBufferBuilder builder, AmapLocation lastLoc, long fixTimeMillis , long startTimeMillis) {
        if (lastLoc == null) {
            return -1;
        }

        int providerOffset = builder.createString(TextUtils.isEmpty(lastLoc.getProvider()) ? "" : lastLoc.getProvider());
        return LocationRecord.create(builder, fixTimeMillis, startTimeMillis,lastLoc.getLocationUtcTime(), providerOffset, lastLoc.getLongitude(),
                lastLoc.getLatitude(), lastLoc.getAltitude(), lastLoc.getAccuracy(),
                lastLoc.getSpeed(), lastLoc.getBearing(), lastLoc.getLocationTickTime(), lastLoc.getSubType());
    }

    /**
     * Builds one CellRecord per pending record, holding its time and a vector of its values, and
     * returns the vector offset. An empty list returns -1, so the field is left out.
     */
    private int encodeCells(FlatBufferBuilder builder, List<TimedFloatArray> pendingRecords) {
        int numRecords = pendingRecords.size();
        if (numRecords == 0) {
            return -1;
        }

        int[] offsets = new int[numRecords];
        for (int i = 0; i < numRecords; ++i) {
            // Each values vector is finished before the CellRecord that points to it is created,
            // because FlatBuffers requires nested data to be built before the table that refers to
            // it.
            int cellOffset = CellRecord.createValuesVector(builder, pendingRecords.get(i).values);
            offsets[i] = CellRecord.create(builder, 0, pendingRecords.get(i).timeSeconds, cellOffset);
        }

        return AlgoRecord.createPendingRecordsVector(builder, offsets);
    }

    /**
     * Returns the network cache type, or an empty string for a non-network location or an empty
     * value.
     */
    private String cacheTypeOf(AmapLocation lastLoc) {
        String cacheType = "";
        if (lastLoc instanceof AmapLocationNetwork) {
            AmapLocationNetwork netLoc = (AmapLocationNetwork) lastLoc;
            if (!TextUtils.isEmpty(netLoc.getCacheType())) {
                cacheType = netLoc.getCacheType();
            }
        }
        return cacheType;
    }

    // Serializes this run into a flatbuffer and uploads it gzip-compressed and Base64-encoded.
    private void reportResult(int result, int satelliteCount, int uploadPosition, List<AmapGnssMeasurement> satellites, AmapGnssClock clock,
                              AmapLocation lastLoc, long fixTime, long stratTime, AmapLocation locationForCheck, int sourceType, String country, List<TimedFloatArray> pendingRecords) {
        // attemptCount rises on every call before this check. With logCount 3, the first two calls
        // upload and every later call returns here. The counter keeps growing and doubles as the
        // record's sequence number.
        if (++attemptCount >= GnssAlgoConfig.logCount) {
            return;
        }

        // Any failure while building, compressing or uploading is logged and not rethrown, so
        // solve continues after its callback.
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            // All strings, vectors and child tables are created before startAlgoRecord, because a
            // FlatBuffers table cannot be started while another object is still being built.
            int packageVersionOffset = builder.createString(HeaderConfig.getProductVersion());
            int locationOffset = encodeLocationWithTime(builder, lastLoc,fixTime,stratTime);
            int measurementOffset = encodeMeasurements(builder, satellites);
            int gnssClockOffset = encodeClock(builder, clock);
            int locationForCheckOffset = encodeLocation(builder, locationForCheck);
            int ephemerisFileOffset = builder.createString(TextUtils.isEmpty(GnssAlgoConfig.ephemerisFilePath) ? "null" : GnssAlgoConfig.ephemerisFilePath);
            int satelliteCountersOffset = statusCodes != null ? AlgoRecord.createStatusCodesVector(builder, statusCodes) : -1;
            int rawModelDataOffset = biasState != null ? AlgoRecord.createBiasStateVector(builder, biasState) : -1;
            int modelDataOffset = modelBuffer != null ? AlgoRecord.createModelBufferVector(builder, modelBuffer) : -1;
            int modelTypeOffset = builder.createString(TextUtils.isEmpty(TreeModelHolder.modelName) ? "null" : TreeModelHolder.modelName + "_" + GnssAlgoConfig.modelVersion);
            int countryOffset = builder.createString(TextUtils.isEmpty(country) ? "null" : country);
            int pendingRecordsOffset = encodeCells(builder, pendingRecords);

            AlgoRecord.startAlgoRecord(builder);
            AlgoRecord.addSequence(builder, attemptCount);
            AlgoRecord.addTimestamp(builder, lastRunTimeMillis);
            AlgoRecord.addResult(builder, result);
            AlgoRecord.addLastSuccess(builder, lastSuccess ? 1 : 0);
            AlgoRecord.addMergeCount(builder, GnssAlgoConfig.mergeCount);
            AlgoRecord.addModelType(builder, modelTypeOffset);
            AlgoRecord.addSourceType(builder, sourceType);
            AlgoRecord.addCountry(builder, countryOffset);
            AlgoRecord.addDistanceCount(builder, GnssAlgoConfig.distanceCount);
            AlgoRecord.addNavCount(builder, GnssAlgoConfig.navCount);
            // A null list is written as -1, which keeps it apart from an empty list, whose count
            // is 0.
            AlgoRecord.addMeasurementCount(builder, satellites != null ? satellites.size() : -1);
            AlgoRecord.addSatelliteCount(builder, satelliteCount);
            AlgoRecord.addUploadPosition(builder, uploadPosition);

            // The encoders return -1 for missing data, so only positive offsets are attached and
            // the other optional fields stay unset in the record.
            if (satelliteCountersOffset > 0) {
                AlgoRecord.addStatusCodes(builder, satelliteCountersOffset);
            }
            if (rawModelDataOffset > 0) {
                AlgoRecord.addBiasState(builder, rawModelDataOffset);
            }
            if (modelDataOffset > 0) {
                AlgoRecord.addModelBuffer(builder, modelDataOffset);
            }
            if (locationOffset > 0) {
                AlgoRecord.addLocation(builder, locationOffset);
            }
            if (locationForCheckOffset > 0) {
                AlgoRecord.addCheckLocation(builder, locationForCheckOffset);
            }
            if (measurementOffset > 0) {
                AlgoRecord.addMeasurements(builder, measurementOffset);
            }
            if (gnssClockOffset > 0) {
                AlgoRecord.addClock(builder, gnssClockOffset);
            }
            AlgoRecord.addEphemerisFile(builder, ephemerisFileOffset);
            if (pendingRecordsOffset > 0) {
                AlgoRecord.addPendingRecords(builder, pendingRecordsOffset);
            }
            AlgoRecord.addProductVersion(builder, packageVersionOffset);

            int payloadEnd = AlgoRecord.endAlgoRecord(builder);
            builder.finish(payloadEnd);
            byte[] compressed = GZipUtils.compress(builder.sizedByteArray());
            String encodedPayload = Base64.encodeToString(compressed, 2);

            if (!TextUtils.isEmpty(encodedPayload)) {
                UpTunnel.reportBlockData(100212, encodedPayload.getBytes());
            }

        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }

    /**
     * Encodes the epoch's measurements and skips null entries. It returns -1 below API 26, for a
     * null list, or when every entry is null.
     */
    private int encodeMeasurements(FlatBufferBuilder builder, List<AmapGnssMeasurement> measurements) {
        if (HeaderConfig.getSystemVersionInt() < 26 || measurements == null) {
            return -1;
        }

        List<AmapGnssMeasurement> validMeasurements = new ArrayList<>();
        for (AmapGnssMeasurement m : measurements) {
            if (m != null) {
                validMeasurements.add(m);
            }
        }

        int count = validMeasurements.size();
        if (count == 0) {
            return -1;
        }

        int[] offsets = new int[count];

        for (int i = 0; i < count; ++i) {
            AmapGnssMeasurement m = validMeasurements.get(i);

            // The code type exists only from API 29, so earlier platforms and empty values are
            // written as the string "null".
            int codeTypeOffset = builder.createString(HeaderConfig.getSystemVersionInt() < 29 ||
                    TextUtils.isEmpty(m.codeType) ? "null" : m.codeType);

            int accumulatedDeltaRangeState = m.accumulatedDeltaRangeState;
            double accumulatedDeltaRangeMeters = m.accumulatedDeltaRangeMeters;
            double accumulatedDeltaRangeUncertaintyMeters = m.accumulatedDeltaRangeUncertaintyMeters;
            // As with the clock, fields holding their unset value (Double.MAX_VALUE,
            // Long.MAX_VALUE or -1) become -9999, and the other fields are copied as they are.
            double automaticGainControlLevelDb = m.automaticGainControlLevelDb != Double.MAX_VALUE ? m.automaticGainControlLevelDb : -9999;
            float carrierFrequencyHz = m.carrierFrequencyHz == -1 ? -9999 : m.carrierFrequencyHz;
            long carrierCycles = m.carrierCycles != Long.MAX_VALUE ? m.carrierCycles : -9999;
            double carrierPhase = m.carrierPhase != Double.MAX_VALUE ? m.carrierPhase : -9999;
            double carrierPhaseUncertainty = m.carrierPhaseUncertainty != Double.MAX_VALUE ? m.carrierPhaseUncertainty : -9999;
            double cn0DbHz = m.cn0DbHz;
            int constellationType = m.constellationType;
            int multipathIndicator = m.multipathIndicator;
            double pseudorangeRateMetersPerSecond = m.pseudorangeRateMetersPerSecond;
            double pseudorangeRateUncertaintyMetersPerSecond = m.pseudorangeRateUncertaintyMetersPerSecond;
            long receivedSvTimeNanos = m.receivedSvTimeNanos;
            long receivedSvTimeUncertaintyNanos = m.receivedSvTimeUncertaintyNanos;
            double snrInDb = m.snrInDb != Double.MAX_VALUE ? m.snrInDb : -9999;
            int state = m.state;
            int svid = m.svid;
            double timeOffsetNanos = m.timeOffsetNanos;

            offsets[i] = MeasurementRecord.create(builder, accumulatedDeltaRangeState, accumulatedDeltaRangeMeters,
                    accumulatedDeltaRangeUncertaintyMeters, automaticGainControlLevelDb, carrierFrequencyHz,
                    carrierCycles, carrierPhase, carrierPhaseUncertainty, cn0DbHz,
                    codeTypeOffset, constellationType, multipathIndicator, pseudorangeRateMetersPerSecond,
                    pseudorangeRateUncertaintyMetersPerSecond, receivedSvTimeNanos, receivedSvTimeUncertaintyNanos,
                    snrInDb, state, svid, timeOffsetNanos);
        }

        return AlgoRecord.createMeasurementsVector(builder, offsets);
    }

    /**
     * Returns the network retype, or an empty string for a non-network location or an empty value.
     */
    private String retypeOf(AmapLocation lastLoc) {
        String retype = "";
        if (lastLoc instanceof AmapLocationNetwork) {
            AmapLocationNetwork netLoc = (AmapLocationNetwork) lastLoc;
            if (!TextUtils.isEmpty(netLoc.getRetype())) {
                retype = netLoc.getRetype();
            }
        }

        return retype;
    }

    /**
     * Sends at most one status through the record's callback. Nothing is sent when there are no
     * measurement events or when an exception escapes the solving steps.
     */
    public void solve(GnssRecord record) {
        // Below API 26 nothing is solved or encoded, so the request is answered with status 0 at
        // once.
        if (HeaderConfig.getSystemVersionInt() < 26) {
            record.getCallback().onLocation(0, null);
        } else {
            long curTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
            AmapLocation lastLoc = record.getLastLocation();
            // The last location must exist and be at most 10000 ms older than the platform's
            // current time; otherwise the request ends with status 4.
            if (lastLoc != null && curTime - lastLoc.getLocationUtcTime() <= 10000) {
                // A run sooner than 90% of requestTimeout after the previous one is answered with
                // 0 and not solved. For example, with a 1000 ms timeout, a call 850 ms after the
                // last run is skipped and a call at 900 ms goes ahead.
                if (curTime - lastRunTimeMillis < GnssAlgoConfig.requestTimeout * 0.9) {
                    record.getCallback().onLocation(0, null);
                } else {
                    lastRunTimeMillis = curTime;
                    try {
                        List<AmapGnssMeasurementsEvent> data = record.getMeasurementEvents();
                        // With no events the method returns without calling the callback, and
                        // lastRunTimeMillis has already moved on.
                        if (data == null || data.size() <= 0) {
                            return;
                        }


                        int satelliteCount = data.size();
                        // Only the newest event is solved. satelliteCount is later replaced by the
                        // number of that event's measurements.
                        AmapGnssMeasurementsEvent measurementForCheck = data.get(satelliteCount - 1);
                        if (measurementForCheck != null) {
                            int resultCode = -1;
                            List<AmapGnssMeasurement> satellites = measurementForCheck.measurementList;
                            AmapGnssClock clock = measurementForCheck.clock;

                            // Fresh arrays keep a previous run's RTK values out of this run's
                            // report when no solve happens.
                            biasState = new double[6];
                            statusCodes = new int[2];
                            double[] clusterParams = {30.0};

                            RtkSolM conditioningCode = new RtkSolM();
                            satelliteCount = measurementForCheck.measurementList.size();
                            int uploadPosition = -1;

                            // A mergeCount of 1 selects the tree model; any other value uses the
                            // rule-based classification.
                            if (GnssAlgoConfig.mergeCount != 1) {
                                // Source type 0 runs an RTK solve on the epoch. The first error
                                // code becomes uploadPosition and decides how the run continues.
                                if (record.getSourceType() == 0) {
                                    GnssSolution solution = RtkEngine.solveEpoch(
                                            0, curTime, measurementForCheck, null, null, false, 0, clusterParams);

                                    uploadPosition = solution.errorCodes[0];
                                    biasState = RtkEngine.biasState;
                                    statusCodes = solution.errorCodes;
                                    // Codes -2 and -3 end the run with status 0, and -9 ends it
                                    // with status 3. None of these exits reports or touches the
                                    // debounce counters.
                                    if (uploadPosition == -2 || uploadPosition == -3) {
                                        record.getCallback().onLocation(0, null);
                                        return;
                                    }

                                    if (uploadPosition == -9) {
                                        record.getCallback().onLocation(3, null);
                                        return;
                                    }

                                    // Only a code of 1 lets DecisionRule classify the bias state.
                                    // Any other code leaves resultCode at -1, which is handled as
                                    // a retry.
                                    if (uploadPosition == 1) {
                                        resultCode = DecisionRule.classify(biasState);
                                    }
                                } else {
                                    // Other source types classify the raw measurements by signal
                                    // quality without an RTK solve. uploadPosition therefore stays
                                    // -1 and the bias and status arrays stay zero.
                                    resultCode = GnssMeasurementStats.classifySignalQuality(satellites);
                                }
                            } else {
                                // A new buffer for each run, so slots not filled by an enabled
                                // feature group stay zero.
                                modelBuffer = new double[32];
                                // A model whose largest feature index is above 31 cannot be fed
                                // from this buffer. mergeCount is then set to 2, which sends later
                                // requests down the rule-based path, the size is reported, and
                                // this request gets status 0.
                                if (TreeModelHolder.maxIndex > 31) {
                                    GnssAlgoConfig.mergeCount = 2;
                                    UpTunnel.reportBlockData(100225, ("modle size error:" + TreeModelHolder.maxIndex).getBytes());
                                    record.getCallback().onLocation(0, null);
                                    return;
                                }

                                // Feature vector for the tree model: RTK state, measurement stats, clock features, heading.
                                int featureOffset = 0;
                                // Each satStateCounters flag turns on one feature group. The
                                // groups are written back to back from featureOffset, so their
                                // slots shift when an earlier group is off. With all four on, they
                                // fill slots 0-5, 6-12, 13-29 and 30-31, exactly the 32 slots.
                                if (GnssAlgoConfig.satStateCounters[0] == 1) {
                                    GnssSolution solution = RtkEngine.solveEpoch(0, curTime,
                                            measurementForCheck, null, null, false, 0, clusterParams);
                                    uploadPosition = solution.errorCodes[0];
                                    biasState = RtkEngine.biasState;
                                    statusCodes = solution.errorCodes;
                                    conditioningCode = RtkEngine.rtkSolution;
                                    if (uploadPosition == -2 || uploadPosition == -3) {
                                        record.getCallback().onLocation(0, null);
                                        return;
                                    }

                                    if (uploadPosition == -9) {
                                        record.getCallback().onLocation(3, null);
                                        return;
                                    }

                                    if (uploadPosition == 1) {
                                        modelBuffer[featureOffset] = 1.0;
                                    } else {
                                        modelBuffer[featureOffset] = 0.0;
                                    }

                                    // Share of the epoch's measurements used by the solve; for
                                    // example, 8 used of 20 gives 0.4. Multiplying by 1.0 first
                                    // makes this a floating-point division.
                                    modelBuffer[1] = 1.0 * solution.usedCount / satellites.size();
                                    // Copies the first four of the six bias values into slots 2-5.
                                    System.arraycopy(biasState, 0, modelBuffer, 2, 4);
                                    featureOffset = 6;
                                }

                                if (GnssAlgoConfig.satStateCounters[1] == 1) {
                                    double[] stats = GnssMeasurementStats.extractFeatures(satellites, record.getThresholds());
                                    System.arraycopy(stats, 0, modelBuffer, featureOffset, 7);
                                    featureOffset += 7;
                                }

                                if (GnssAlgoConfig.satStateCounters[2] == 1) {
                                    double[] extracted = FeatureExtractor.extractFeatures(satellites, clock,
                                            attemptCount, lastLoc, pseudoParams);
                                    System.arraycopy(extracted, 0, modelBuffer, featureOffset, 17);
                                    featureOffset += 17;
                                }

                                // Heading features are added only when slot 0 is 1.0, which after
                                // the RTK group means the solve returned 1. When the RTK group is
                                // off, slot 0 holds whatever the first enabled group wrote there.
                                if (GnssAlgoConfig.satStateCounters[3] == 1 && modelBuffer[0] == 1.0) {
                                    double[] updated = gnssModel.update(conditioningCode, lastRunTimeMillis,
                                            record.getPendingRecords());
                                    System.arraycopy(updated, 0, modelBuffer, featureOffset, 2);
                                }

                                // The model's class goes through the same debounce as the
                                // rule-based class.
                                resultCode = TreeModelHolder.predict(modelBuffer);
                            }

                            // Only classes 0 and 1 count as valid. Anything else, including -1
                            // from a skipped classification, is handled as a retry.
                            if (resultCode == 0 || resultCode == 1) {

                                if (resultCode != lastCode) {
                                    sameCount = 0;
                                }

                                int status = 0;
                                ++sameCount;

                                // A class must repeat targetCount times in a row before the state
                                // flips: navCount while lastSuccess is true, distanceCount
                                // otherwise. For example, with lastSuccess false and distanceCount
                                // 3, three runs of class 1 give statuses 0, 0 and 2 and set
                                // lastSuccess. With navCount 3, a fourth run gives 0, because
                                // sameCount is now 4 and the test is for equality.
                                int targetCount = lastSuccess ? GnssAlgoConfig.navCount : GnssAlgoConfig.distanceCount;
                                if (sameCount == targetCount) {
                                    lastSuccess = resultCode != 0;
                                    status = lastSuccess ? 2 : 1;
                                }

                                lastCode = resultCode;
                                retryCount = 0;
                                record.getCallback().onLocation(status, null);
                                // Every valid run is reported with its raw class, even when the
                                // status sent was 0.
                                reportResult(resultCode, satelliteCount, uploadPosition, satellites, clock, lastLoc,
                                        record.getFixTimeMillis(), record.getStartTimeMillis(),
                                        record.getReferenceLocation(), record.getSourceType(), record.getLabel(), record.getPendingRecords());
                            } else {

                                // Invalid classes are tolerated errorCount - 1 times in a row,
                                // each answered with 0 and reported. After that, each one is
                                // answered with 3 and not reported until a valid class resets
                                // retryCount.
                                ++retryCount;
                                if (retryCount < GnssAlgoConfig.errorCount) {
                                    record.getCallback().onLocation(0, null);
                                    reportResult(resultCode, satelliteCount, uploadPosition, satellites, clock, lastLoc,
                                            record.getFixTimeMillis(), record.getStartTimeMillis(),
                                            record.getReferenceLocation(), record.getSourceType(), record.getLabel(), record.getPendingRecords());
                                } else {
                                    record.getCallback().onLocation(3, null);
                                }
                            }
                        } else {
                            record.getCallback().onLocation(0, null);
                        }
                    } catch (Exception e) {
                        // An exception ends the run after logging, and no further status is sent.
                        ALLog.e("gnssalgo", e);
                    }
                }
            } else {
                record.getCallback().onLocation(4, null);
            }
        }
    }
}
