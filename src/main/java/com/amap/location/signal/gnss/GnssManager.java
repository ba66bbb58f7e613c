/*
 * Gives one entry point for GNSS location requests, satellite status, NMEA, raw measurements and
 * navigation messages, handing each call to its own dispatcher or to the GnssController singleton.
 * Location requests are split between two GnssRequestDispatcher instances, one built for "gps" and
 * one for "passive", and each merges its clients into a single request to the controller.
 * Satellite, NMEA, measurement and navigation callbacks each go through a separate dispatcher,
 * while the enable and listener-id queries read the controller directly. onListenChanged pushes a
 * listener-set change to all six dispatchers in a fixed order. The request methods only warn about
 * unnamed listeners and still register them.
 */
package com.amap.location.signal.gnss;

import com.amap.location.signal.controller.GnssController;
import com.amap.location.signal.gnss.measurement.GnssMeasurementDispatcher;
import com.amap.location.signal.gnss.nmea.NmeaDispatcher;
import com.amap.location.signal.gnss.navigation.GnssNavigationDispatcher;
import com.amap.location.signal.gnss.request.GnssRequestDispatcher;
import com.amap.location.signal.gnss.satellite.SatelliteStatusDispatcher;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.util.TextUtils;

import java.util.List;

/**
 * Gps管理类
 */
public class GnssManager implements IGnssManager {

    private String tag = "gnsslocmgr";

    /**
     * Built with "gps", so only this dispatcher issues real GNSS requests, and it may create its
     * reset and retry helpers from cloud settings when it is constructed.
     */
    private GnssRequestDispatcher gpsDispatcher = new GnssRequestDispatcher("gps");

    /**
     * Built with "passive", so it registers with the controller through requestPassiveUpdates and
     * never creates the reset or retry helpers.
     */
    private GnssRequestDispatcher passiveDispatcher = new GnssRequestDispatcher("passive");

    private SatelliteStatusDispatcher satelliteManager = new SatelliteStatusDispatcher();

    private NmeaDispatcher nmeaManager = new NmeaDispatcher();

    private GnssMeasurementDispatcher measurementManager = new GnssMeasurementDispatcher();

    private GnssNavigationDispatcher navigationManager = new GnssNavigationDispatcher();

    @Override
    public boolean addNmeaListener(AmapNmeaListener amapNmeaListener, AmapLooper amapLooper) {
        return nmeaManager.addListener(amapNmeaListener, amapLooper);
    }

    @Override
    public Object[] getAmapMeasurements() {
        // The result type is Object[], so callers must know the element type that the measurement
        // dispatcher stores.
        return measurementManager.getLastMeasurements();
    }

    @Override
    public List<AmapSatellite> getAmapSatellites() {
        return satelliteManager.getSatellites();
    }

    @Override
    public int getCn0Count(int caseType, int cn0) {
        // caseType and cn0 are passed through unchanged; the count comes entirely from the
        // satellite dispatcher's current list.
        return satelliteManager.countSatellitesAbove(caseType, cn0);
    }

    @Override
    public String[] getGGA(long timestamp) {
        return nmeaManager.getGgaFields(timestamp);
    }

    @Override
    public String getGnssUpdatesSystemListenerId() {
        return GnssController.getInstance().getGnssUpdatesSystemListenerId();
    }

    @Override
    public int getGnssUpdatesSystemListenerIdentityHashCode() {
        return GnssController.getInstance().getGnssUpdatesSystemListenerIdentityHashCode();
    }

    @Override
    public boolean isGnssEnable() {
        return GnssController.getInstance().isGnssEnable();
    }

    @Override
    public boolean isNetworkLocationBySystemEnable() {
        return GnssController.getInstance().isNetworkLocationBySystemEnable();
    }

    @Override
    public boolean isOnGnssRequest() {
        // Reflects only the gps dispatcher's started flag, so passive-only listeners never make
        // this true.
        return gpsDispatcher.isRequesting();
    }

    @Override
    public void onListenChanged() {
        // Each request dispatcher's onListenChanged ends by calling
        // GnssController.onListenChanged, so one call here notifies the controller at least twice.
        gpsDispatcher.onListenChanged();
        passiveDispatcher.onListenChanged();

        satelliteManager.onListenChanged();
        nmeaManager.onListenChanged();
        measurementManager.onListenChanged();
        navigationManager.onListenChanged();
    }

    @Override
    public boolean registerGnssMeasurementsCallback(AmapGnssMeasurementListener amapGnssMeasurementListener, AmapLooper amapLooper) {
        return measurementManager.addListener(amapGnssMeasurementListener, amapLooper);
    }

    @Override
    public boolean registerGnssNavigationMessageCallback(AmapGnssNavigationListener amapGnssNavigationListener, AmapLooper amapLooper) {
        return navigationManager.addListener(amapGnssNavigationListener, amapLooper);
    }

    @Override
    public boolean registerSatelliteStatusCallback(AmapSatelliteStatusListener amapSatelliteStatusListener, AmapLooper amapLooper) {
        return satelliteManager.addListener(amapSatelliteStatusListener, amapLooper);
    }

    @Override
    public boolean removeGnssUpdates(AmapLocationListener locationListener) {
        return gpsDispatcher.removeListener(locationListener);
    }

    @Override
    public boolean removeNmeaListener(AmapNmeaListener amapNmeaListener) {
        return nmeaManager.removeListener(amapNmeaListener);
    }

    @Override
    public boolean removePassiveUpdates(AmapLocationListener locationListener) {
        return passiveDispatcher.removeListener(locationListener);
    }

    @Override
    public boolean requestGnssUpdates(AmapLocationListener locationListener, AmapLooper amapLooper) {
        // An empty name only produces a warning; registration continues, and a null listener skips
        // the check and goes straight to the dispatcher.
        if (locationListener != null && TextUtils.isEmpty(locationListener.getName())) {
            ALLog.w(tag, "request gps but not set name");
        }

        return gpsDispatcher.addListener(locationListener, amapLooper);
    }

    @Override
    public boolean requestPassiveUpdates(AmapLocationListener locationListener, AmapLooper amapLooper) {
        if (locationListener != null && TextUtils.isEmpty(locationListener.getName())) {
            ALLog.w(tag, "request passive but not set name");
        }

        return passiveDispatcher.addListener(locationListener, amapLooper);
    }

    @Override
    public void resetGnssRequest() {
        // Goes only to the gps dispatcher, which does nothing unless it is requesting and GNSS is
        // enabled.
        gpsDispatcher.resetRequest();
    }

    @Override
    public void setFilterGps(boolean isEnable) {
        GnssController.getInstance().setFilterGps(isEnable);
    }

    @Override
    public boolean unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener amapGnssMeasurementListener) {
        return measurementManager.removeListener(amapGnssMeasurementListener);
    }

    @Override
    public boolean unregisterGnssNavigationMessageCallback(AmapGnssNavigationListener amapGnssNavigationListener) {
        return navigationManager.removeListener(amapGnssNavigationListener);
    }

    @Override
    public boolean unregisterSatelliteStatusCallback(AmapSatelliteStatusListener amapSatelliteStatusListener) {
        return satelliteManager.removeListener(amapSatelliteStatusListener);
    }

}
