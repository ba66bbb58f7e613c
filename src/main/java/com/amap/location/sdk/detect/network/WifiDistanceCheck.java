/*
 * Compares each checked location with the latest network-locator fix and grades how far apart they
 * are. start registers a listener that requests network updates every 3000 ms on the check's
 * looper, and stop removes it. check reads the last network fix through
 * getLastAmapLocationNetwork, not through anything the listener stores.
 */
package com.amap.location.sdk.detect.network;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.fusion.util.GeoUtils;
import com.amap.location.sdk.detect.LocationCheck;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

/**
 * wifi 偏差的检测，与NLP差距过大
 */
public class WifiDistanceCheck extends LocationCheck {

    /**
     * The callback body is empty; the listener only keeps network location updates requested
     * between start and stop.
     */
    private NetworkLocationListener listener = new NetworkLocationListener(512) {
        @Override
        public void onLocationChanged(AmapLocationNetwork amapLocationNetwork, AmapFps amapFps) {
        }
    };

    public WifiDistanceCheck(AmapLooper looper, int type, int interval) {
        super(looper, type, interval);
    }

    @Override
    public void start() {
        listener.setInterval(3000);
        AmapContext.getNetworkLocator().requestLocationUpdates(listener, false, looper);
    }

    @Override
    public void stop() {
        AmapContext.getNetworkLocator().removeUpdates(listener);
    }

    @Override
    public VALocationResult check(Location location) {
        VALocationResult result = new VALocationResult();
        try {
            // With Wi-Fi off, no comparison is made and code -3 is returned. With no network fix
            // yet, the code is 9.
            if (!AmapContext.getSignalManager().getWifi().isWifiEnabled()) {
                result.code = -3;
                return result;
            }

            Location nlpLoc = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
            if (nlpLoc == null) {
                result.code = 9;
            } else {
                // The int cast truncates, so 200.9 counts as 200 and is not flagged. The grades
                // are: over 1000 gives 60, over 500 gives 40, and over 200 gives 20. For example,
                // 750 yields 40 and the msg "750,lon,lat,accuracy,type,utcTime".
                int distance = (int)GeoUtils.distance(nlpLoc.getLongitude(),
                        nlpLoc.getLatitude(), location.getLongitude(), location.getLatitude());
                if (distance > 1000) {
                    setResult(result, 60, "");
                } else if (distance > 500) {
                    setResult(result, 40, "");
                } else if (distance > 200) {
                    setResult(result, 20, "");
                }
                if (distance > 200) {
                    result.msg = distance + ","
                            + nlpLoc.getLongitude() + "," + nlpLoc.getLatitude() + "," + nlpLoc.getAccuracy() + ","
                            + location.getType() + "," + location.getLocationUtcTime();
                }
            }
        } catch (Exception caught) {
            // String.valueOf turns a null exception message into the text "null" before it is
            // encoded.
            UpTunnel.reportBlockData(102143, String.valueOf(caught.getMessage()).getBytes());
        }
        return result;
    }
}
