/*
 * Process-wide mutable settings read by the GNSS processors, starting from built-in defaults and
 * overwritten by four apply methods that each take one JSON object. A null object changes nothing.
 * Most keys fall back to the current value when absent. The filter, isCity, soft and drift
 * switches instead reset to fixed defaults whenever their key is missing.
 */
package com.amap.location.gnss.algo;

import org.json.JSONObject;

public class GnssAlgoConfig {
    public static boolean threeDMaEnabled;

    public static int logLevel;

    /**
     * Any nonzero value makes DriftDetector report every solution, and 2 also attaches raw events;
     * flagged solutions are reported with events at any level.
     */
    public static int slogDownloadLevel;

    public static String threeDMaUrl = "https://gnss-eph.example/gnss-3fence";

    //模型地址
    public static String modelUrl = "https://gnss-eph.example/gnss-3model";

    //默认模型版本
    public static String modelVersionDefault = "V1";

    /**
     * Written by EphemerisTracker with each notification's type info just before it loads the
     * file.
     */
    public static String ephemerisFilePath;

    //过滤开关
    public static boolean filterEnabled;

    public static int estimateThreshold = 10;

    public static boolean isCityEnabled = true;

    public static long ephemerisRetryTime = 1800000;

    public static long requestTimeout = 1000;

    public static int distanceCount = 3;

    public static int navCount = 3;

    public static int logCount = 1800;

    public static int errorCount = 20;

    public static String fenceUrl = "https://gnss-eph.example/gnss-fence";

    public static String modelUrlV2 = "https://gnss-eph.example/gnss-model/v2/";

    public static String modelVersion = "v2";

    public static int mergeCount = 0;

    public static int glitchThreshold = 5;

    public static boolean softEnabled;

    //算法上报间隔
    public static float softIntervalMeters = 5000;

    /**
     * 6 makes SoftGnssProcessor fall back to mode 4 until five consecutive calls have seen at
     * least ten good measurements.
     */
    public static int algoType = 4;

    /**
     * Plays the same role for SoftGnssProcessor reports as slogDownloadLevel does for drift
     * reports.
     */
    public static int softLogLevel = 0;

    public static int softLinkDistance = 200;

    public static boolean driftEnabled = false;

    public static int driftMaxOffset = 20;

    public static int ljsThreshold = 40;
    public static int cjsThreshold = 25;
    public static int dmsThreshold = 160;

    public static int satThreshold = 3;

    /**
     * "spp" selects DriftDetector's two-solve confidence path; any other value uses the list-based
     * solve, and only "tkf" applies its speed and satellite gate.
     */
    public static String salgoType = "tkf";

    public static int[] satStateCounters = new int[4];

    public static void applyFenceConfig(JSONObject json) {
        if (json != null) {
            try {
                filterEnabled = json.optBoolean("filter", false);
                isCityEnabled = json.optBoolean("isCity", true);
                distanceCount = json.optInt("dc", distanceCount);
                ephemerisRetryTime = json.optLong("ert", ephemerisRetryTime);
                navCount = json.optInt("nc", navCount);
                requestTimeout = json.optLong("reqt", requestTimeout);
                logCount = json.optInt("logc", logCount);
                errorCount = json.optInt("errorc", errorCount);
                fenceUrl = json.optString("furl", fenceUrl);
                modelUrlV2 = json.optString("murl", modelUrlV2);
                // split drops trailing empty strings, so a value ending in "v2/" yields "v2". A
                // value with no slash yields the whole string. "/" alone yields an empty array and
                // leaves modelVersion unchanged.
                String[] splits = modelUrlV2.split("/");
                if (splits != null && splits.length > 0) {
                    modelVersion = splits[splits.length -1];
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    public static void applySoftConfig(JSONObject json) {
        if (json != null) {
            try {
                softEnabled = json.optBoolean("soft", false);
                algoType = json.optInt("algotype", algoType);
                softLogLevel = json.optInt("slogl", softLogLevel);
                softLinkDistance = json.optInt("slinkdis", softLinkDistance);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static void applyDriftConfig(JSONObject json) {
        if (json != null) {
            try {
                driftEnabled = json.optBoolean("drift", false);
                slogDownloadLevel = json.optInt("slogdl", slogDownloadLevel);
                estimateThreshold = json.optInt("es", estimateThreshold);
                driftMaxOffset = json.optInt("dmos", driftMaxOffset);
                ljsThreshold = json.optInt("ljs", ljsThreshold);
                cjsThreshold = json.optInt("cjs", cjsThreshold);
                dmsThreshold = json.optInt("dms", dmsThreshold);
                satThreshold = json.optInt("sat", satThreshold);
                glitchThreshold = json.optInt("glt", glitchThreshold);
                salgoType = json.optString("salgo", salgoType);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    public static void apply3dmaConfig(JSONObject json) {
        if (json != null) {
            try {
                // Unlike the other switches, 3dma keeps its current value when the key is absent.
                threeDMaEnabled = json.optBoolean("3dma", threeDMaEnabled);
                threeDMaUrl = json.optString("3dmaurl", threeDMaUrl);
                modelUrl = json.optString("modeurl", modelUrl);
                logLevel = json.optInt("logl", logLevel);
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
