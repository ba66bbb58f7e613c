/*
 * Holds process-wide static settings for location requests: host names, HTTPS and cache switches,
 * size and record limits, request URL strings, two mode names and a retry limit. None of the
 * fields is final, so any caller can change a value at run time.
 */
package com.amap.location.protocol.config;

public class ApsConfig {

    /**
     * The host fields have no initializer and stay null until assigned.
     */
    public static String reportHost;
    public static String locateHost;
    public static String logHost;
    public static String wifiHost;
    public static String cellHost;
    public static String dualStackHost;
    public static String sdkHost;

    public static boolean useHttps = false;
    public static boolean enableCache = false;
    public static long maxCacheBytes = 30 * 1024 * 1024;
    public static int maxRecords = 1 * 1000;

    public static String dualStackLocateUrl = "dualstack-m5.amap.com/ws/transfer/auth/aps/locate";
    public static String m5LocateUrl = "m5.amap.com/ws/transfer/auth/aps/locate";
    public static String testingMapsLocateUrl = "http://maps.testing.amap.com/ws/transfer/auth/aps/locate";
    public static String apsUrl = "aps.amap.com/APS/r?&q=0&ver=";
    public static String testingApsUrl = "http://aps.testing.amap.com/APS/r?&q=0&ver=";
    public static String overseaApsUrl = "http://aps.oversea.amap.com/APS/r?&q=0&ver=";

    public static String mixMode = "mix";
    public static String rssiMode = "rssi";

    public static int retryLimit = 5;
}
