/*
 * Process-wide static slots for the active OfflineConfig, a SerializableConfig and a fallback
 * OfflineConfigSource. Callers install a config with setConfig. The fallback provider reads the
 * static config on every call, so it reflects whatever was installed last. Before any install, or
 * after null is set, it returns fixed defaults that match JsonOfflineConfig's initial field
 * values. The SerializableConfig slot is stored and returned on its own and the provider never
 * reads it.
 */
package com.amap.location.networklocator.config;

import com.amap.location.offline.OfflineConfigSource;

public class OfflineConfigHolder {

    private static OfflineConfig config;

    /**
     * Created once when the class loads, and getDefaultProvider always returns this same instance,
     * so a caller may keep it while the config changes underneath.
     */
    private static OfflineConfigSource defaultProvider = new FallbackConfigSource();

    private static SerializableConfig configData;

    public static SerializableConfig getConfigData() {
        return configData;
    }

    public static void setConfig(OfflineConfig conf) {
        config = conf;
    }
    public static void setConfigData (SerializableConfig conf) {
        configData = conf;
    }

    public static OfflineConfig getConfig() {
        return config;
    }

    public static OfflineConfigSource getDefaultProvider() {
        return defaultProvider;
    }

    /**
     * Each method uses the current config when one is set and otherwise a hard-coded default; for
     * example getLocationTimeout gives 6 while config is null.
     */
    private static class FallbackConfigSource implements OfflineConfigSource {

        @Override
        public boolean isOfflineEnabled() {
            return config != null ? config.isOfflineEnabled() : true;
        }

        @Override
        public long getLocationTime() {
            return config != null ? config.getLocationTime() : 0;
        }

        @Override
        public boolean isLocationAllowed() {
            return config != null ? config.isLocationAllowed() : false;
        }

        @Override
        public int getLocationTimeout() {
            return config != null ? config.getLocationTimeout() : 6;
        }

        @Override
        public int getMaxWifiCount() {
            return config != null ? config.getMaxWifiCount() : 8;
        }

        @Override
        public int getMaxRetryTimes() {
            return config != null ? config.getMaxRetryTimes() : 10;
        }

        @Override
        public int getMaxNetWifiRetry() {
            return config != null ? config.getMaxNetWifiRetry() : 5;
        }

        @Override
        public int getMaxNearbyPoints() {
            return config != null ? config.getMaxNearbyPoints() : 100;
        }

        @Override
        public boolean isNoFingerprintDetect() {
            return config != null ? config.isNoFingerprintDetect() : false;
        }

        @Override
        public float getDecayFactor() {
            return config != null ? config.getDecayFactor() : 0.95f;
        }

        @Override
        public int getSampleCount() {
            return config != null ? config.getSampleCount() : 100;
        }

        @Override
        public float getSearchRadius() {
            return config != null ? config.getSearchRadius() : 1000;
        }

        @Override
        public int getCacheAge() {
            return config != null ? config.getCacheAge() : 60;
        }

        @Override
        public int getWifiAge() {
            return config != null ? config.getWifiAge() : 16;
        }

        @Override
        public boolean isLogEnabled() {
            return config != null ? config.isLogEnabled() : false;
        }
    }


}
