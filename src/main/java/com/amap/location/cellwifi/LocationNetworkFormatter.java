/*
 * Renders a network location as a brace-wrapped, comma-separated string, and returns "{}" for
 * null.
 */
package com.amap.location.cellwifi;

import com.amap.location.support.bean.location.AmapLocationNetwork;

public class LocationNetworkFormatter {
    private static final String[] FIELD_NAMES = {"ENABLE", "LAT,", "LNG", "RADIUS", "TYPE"};

    public static String formatNetwork(AmapLocationNetwork amapLocationNetwork) {
        if (amapLocationNetwork == null) {
            return "{}";
        }
        // The values appear unlabeled in this order: longitude, latitude, speed, accuracy, UTC
        // time, type.
        return "{" + amapLocationNetwork.getLongitude() + "," + amapLocationNetwork.getLatitude() + "," + amapLocationNetwork.getSpeed() + ","
                + amapLocationNetwork.getAccuracy() + "," + amapLocationNetwork.getLocationUtcTime() + "," + amapLocationNetwork.getType() + "}";
    }
}
