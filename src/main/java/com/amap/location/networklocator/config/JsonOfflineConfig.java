/*
 * Builds an immutable offline-locating configuration from a JSON object, reading each setting
 * under its own short key with a fallback default. Field initializers hold those defaults, so a
 * null JSON or an absent key leaves the built-in value. Construction also has side effects outside
 * the object: it stores the offline switch in GlobalStorageSync, may replace the shared
 * ServiceUrls.offlineUrl, and passes the random delay and peak-time string to PeakTimesHelper.
 * After construction the object only answers the OfflineConfig getters.
 */
package com.amap.location.networklocator.config;

import com.amap.location.offline.ServiceUrls;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.PeakTimesHelper;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

public class JsonOfflineConfig implements OfflineConfig {

    private static String configPrefName = "nlconfig";

    /**
     * These initial values are the defaults, and the constructor passes the same numbers to each
     * opt call, so a null JSON and a missing key give the same result.
     */
    private boolean offlineSwitch = true;

    private long locationTime = 0;

    private boolean locationAllowed = false;

    private int locationTimeout = 6;

    private int maxWifiCount = 8;

    private int maxRetryTimes = 10;

    private int maxNetWifiRetry = 5;

    private int maxNearbyPoints = 100;

    private boolean noFingerprintDetect = false;

    private int uploadQuota = 3;

    private float decayFactor = 0.95f;

    private int sampleCount = 100;

    private float searchRadius = 1000;

    private int cacheAge = 60;

    private int wifiAge = 16;

    private boolean logEnabled = false;

    private int delayRandomTime = 0;

    /**
     * Comma-split pieces of the "locpl" value, left null when that key is absent or empty; a value
     * "a,b" gives {"a", "b"}.
     */
    private String[] peakTimePoints;

    public JsonOfflineConfig(final JSONObject conf) {
        if (conf != null) {
            offlineSwitch = conf.optBoolean("loe", true);
            // The switch is stored right away so readers of sp_offline_switch in GlobalStorageSync
            // see the same value; the null branch below stores true to match the default.
            GlobalStorageSync.putBoolean("sp_offline_switch", offlineSwitch);

            locationTime = conf.optLong("loct", 0);
            locationAllowed = conf.optBoolean("loca", false);
            locationTimeout = conf.optInt("lott", 6);
            maxWifiCount = conf.optInt("lomwn", 8);
            // The split is guarded so that any failure only logs and leaves peakTimePoints null.
            try {
                String temp = conf.optString("locpl", "");
                if (!TextUtils.isEmpty(temp)) {
                    peakTimePoints = temp.split(",");
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
            maxRetryTimes = conf.optInt("lomrt", 10);
            maxNetWifiRetry = conf.optInt("lomnwrt", 5);
            maxNearbyPoints = conf.optInt("lomnpr", 100);
            noFingerprintDetect = conf.optBoolean("lonfd", false);
            uploadQuota = conf.optInt("louq", 3);
            // Here the current field value is the fallback, which equals the initializer because
            // nothing has changed it yet.
            sampleCount = conf.optInt("sfe", sampleCount);
            try {
                // getString throws when the key is missing and parseFloat throws on text that is
                // not a number; in both cases the empty catch keeps 0.95f.
                decayFactor = Float.parseFloat(conf.getString("sdecay"));
            } catch (Exception ignored) {
            }
            try {
                // Same pattern as the decay factor: the radius stays 1000 unless the key holds
                // text that parses as a float.
                searchRadius = Float.parseFloat(conf.getString("sradius"));
            } catch (Exception ignored) {
            }
            cacheAge = conf.optInt("cage", cacheAge);
            wifiAge = conf.optInt("wage", wifiAge);
            logEnabled = conf.optBoolean("logoe", false);
            // offlineUrl is a shared static, so this affects every user of ServiceUrls; an absent
            // key keeps its current value.
            ServiceUrls.offlineUrl = conf.optString("offline_url", ServiceUrls.offlineUrl);

            delayRandomTime = conf.optInt("odrt", delayRandomTime);
            // The delay and the raw peak-time string are handed to PeakTimesHelper under fixed
            // keys; the value getPeakTimes returns is not kept here.
            PeakTimesHelper.saveDelayRandomTime("offline_randomtime_key", delayRandomTime);
            PeakTimesHelper.getPeakTimes("offline_peaktime_key", conf.optString("opeaktime", ""));
            ServiceUrls.offlineUrl = conf.optString("offline_url", ServiceUrls.offlineUrl);
        } else {
            GlobalStorageSync.putBoolean("sp_offline_switch", true);
        }
    }

    @Override
    public boolean isOfflineEnabled() {
        return offlineSwitch;
    }

    @Override
    public long getLocationTime() {
        return locationTime;
    }

    @Override
    public boolean isLocationAllowed() {
        return locationAllowed;
    }

    @Override
    public int getLocationTimeout() {
        return locationTimeout;
    }

    @Override
    public int getMaxWifiCount() {
        return maxWifiCount;
    }

    @Override
    public int getMaxRetryTimes() {
        return maxRetryTimes;
    }

    @Override
    public int getMaxNetWifiRetry() {
        return maxNetWifiRetry;
    }

    @Override
    public int getMaxNearbyPoints() {
        return maxNearbyPoints;
    }

    @Override
    public boolean isNoFingerprintDetect() {
        return noFingerprintDetect;
    }

    @Override
    public int getUploadQuota() {
        return uploadQuota;
    }

    @Override
    public float getDecayFactor() {
        return decayFactor;
    }

    @Override
    public int getSampleCount() {
        return sampleCount;
    }

    @Override
    public float getSearchRadius() {
        return searchRadius;
    }

    @Override
    public int getCacheAge() {
        return cacheAge;
    }

    @Override
    public int getWifiAge() {
        return wifiAge;
    }

    @Override
    public boolean isLogEnabled() {
        return logEnabled;
    }
}
