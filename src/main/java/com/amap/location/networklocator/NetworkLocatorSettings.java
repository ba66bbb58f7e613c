/*
 * Read-only source of limits, timeouts and feature switches for network location, with
 * setGpsProvider as its only setter.
 */
package com.amap.location.networklocator;

public interface NetworkLocatorSettings {
    /**
     * Changes the state that isGpsProviderEnabled reports.
     */
    void setGpsProvider(boolean z);

    boolean isWifiScanEnabled();

    boolean isCellEnabled();

    boolean isOfflineEnabled();

    int getMaxWifiCount();

    int getMaxCellCount();

    boolean isCacheEnabled();

    boolean isUploadEnabled();

    boolean isFpsEnabled();

    boolean isGpsProviderEnabled();

    long getRequestTimeout();

    long getCacheExpireTime();

    long getMinRequestInterval();

    long getWifiExpireTime();

    long getCellExpireTime();

    int getRetryCount();

    int getServerType();

    double getAccuracyThreshold();

    boolean isSensorEnabled();

    boolean isHighAccuracyEnabled();

    boolean isBackgroundEnabled();

    boolean isDebugEnabled();
}
