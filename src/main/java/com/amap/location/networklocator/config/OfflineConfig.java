/*
 * Read-only view of the offline locating settings; JsonOfflineConfig fills it from JSON, and
 * OfflineConfigHolder stores the active instance.
 */
package com.amap.location.networklocator.config;

public interface OfflineConfig {
    boolean isOfflineEnabled();
    long getLocationTime();
    boolean isLocationAllowed();
    int getLocationTimeout();
    int getMaxWifiCount();
    int getMaxRetryTimes();
    int getMaxNetWifiRetry();
    int getMaxNearbyPoints();
    boolean isNoFingerprintDetect();
    int getUploadQuota();
    float getDecayFactor();
    int getSampleCount();
    float getSearchRadius();
    int getCacheAge();
    int getWifiAge();
    boolean isLogEnabled();
}
