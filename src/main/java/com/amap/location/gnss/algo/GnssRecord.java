/*
 * Carries the inputs of one positioning request to the two solvers in this package.
 * GnssSolver.solve reads the measurement events, the last and reference locations, the times,
 * thresholds, source type, label and pending records. ThreeDmaRunner.runThreeDma reads the events,
 * satellites, satellite time, last location and start time. Both send their outcome through the
 * stored callback. Every setter stores the given reference as is, so lists and arrays stay shared
 * with the caller.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.tree.TimedFloatArray;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.List;

public class GnssRecord {
    private long fixTimeMillis;
    private long startTimeMillis;
    private AmapLocation lastLocation;
    private AmapLocation referenceLocation;
    private long satelliteTimeMillis;
    private long receiveTimeMillis;
    /**
     * Starts as an empty list, so a record whose pending records were never set still gives
     * GnssSolver's cell encoding a size of zero, and no pending-records vector is written.
     */
    private List<TimedFloatArray> pendingRecords = new ArrayList<>();
    private boolean ready;
    private List<AmapSatellite> satellites;
    /**
     * Default thresholds, handed unchanged to GnssMeasurementStats.extractFeatures on the
     * tree-model path of GnssSolver.solve.
     */
    private double[] thresholds = {-0.75, 30.0};
    private LocationResultListener callback;
    private List<AmapGnssMeasurementsEvent> measurementEvents;
    private int sourceType;
    private String label;

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setCallback(LocationResultListener callback) {
        this.callback = callback;
    }

    public void setLastLocation(AmapLocation lastLocation) {
        this.lastLocation = lastLocation;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPendingRecords(List<TimedFloatArray> pendingRecords) {
        this.pendingRecords = pendingRecords;
    }

    /**
     * The list and its two timestamps are set in one call. ThreeDmaRunner passes the list and
     * satelliteTimeMillis on to RtkEngine.solve3dma.
     */
    public void setSatelliteData(List<AmapSatellite> satellites, long satelliteTimeMillis, long receiveTimeMillis) {
        this.satellites = satellites;
        this.satelliteTimeMillis = satelliteTimeMillis;
        this.receiveTimeMillis = receiveTimeMillis;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setThresholds(double[] thresholds) {
        this.thresholds = thresholds;
    }
    public List<AmapSatellite> getSatellites() {
        return satellites;
    }

    public void setFixTimeMillis(long fixTimeMillis) {
        this.fixTimeMillis = fixTimeMillis;
    }

    public void setReferenceLocation(AmapLocation referenceLocation) {
        this.referenceLocation = referenceLocation;
    }

    public void setMeasurementEvents(List<AmapGnssMeasurementsEvent> measurementEvents) {
        this.measurementEvents = measurementEvents;
    }

    public long getSatelliteTimeMillis() {
        return satelliteTimeMillis;
    }

    public long getReceiveTimeMillis() {
        return receiveTimeMillis;
    }

    public LocationResultListener getCallback() {
        return callback;
    }

    public double[] getThresholds() {
        return thresholds;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getLabel() {
        return label;
    }

    public List<TimedFloatArray> getPendingRecords() {
        return pendingRecords;
    }

    public List<AmapGnssMeasurementsEvent> getMeasurementEvents() {
        return measurementEvents;
    }

    public boolean isReady() {
        return ready;
    }

    public AmapLocation getLastLocation() {
        return lastLocation;
    }

    public AmapLocation getReferenceLocation() {
        return referenceLocation;
    }

    public long getFixTimeMillis() {
        return fixTimeMillis;
    }

}
