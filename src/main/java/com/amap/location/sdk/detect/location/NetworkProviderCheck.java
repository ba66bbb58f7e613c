/*
 * Asks the system LocationManager for the last fix it holds for the network provider, and flags
 * the result when that fix names a different provider. Without fine location permission it returns
 * early with only a message set and makes no query.
 */
package com.amap.location.sdk.detect.location;

import android.Manifest;
import android.location.LocationManager;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.sdk.detect.LocationCheck;
import com.amap.location.signal.impl.helper.LogHelper;
import com.amap.location.signal.impl.helper.SystemServiceHolder;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

/**
 * 是否从NLP定位
 */
public class NetworkProviderCheck extends LocationCheck {

    public NetworkProviderCheck(AmapLooper looper, int type, int interval) {
        super(looper, type, interval);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public VALocationResult check(Location location) {
        VALocationResult result = new VALocationResult();

        if (!LogHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            result.msg = "va: no loc permission";
            return result;
        }

        try {
            android.location.Location sysLoc = SystemServiceHolder.getLocationManager()
                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // When there is no cached network fix, the result stays unmarked.
            if (sysLoc != null) {
                // A fix with a null provider throws here; the catch reports it under the "nlp:"
                // prefix instead of marking the result.
                if (!sysLoc.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                    setResult(result, 100, "");
                }
            }
        } catch (Exception caught) {
            UpTunnel.reportBlockData(102143, ("nlp:" + caught.getMessage()).getBytes());
        }
        return result;
    }
}
