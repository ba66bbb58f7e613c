/*
 * Holds the settings used to build the network locator: identity strings, server and mode
 * switches, a settings source, a protocol holder and feature flags. Cache, upload and sensor use
 * default to true, wifi and cell to false, and featureFlags is non-null on construction.
 */
package com.amap.location.networklocator;

import com.amap.location.extra.ExtraConfig;
import com.amap.location.protocol.ProtocolRequest;

public class NetworkLocatorConfig {
    public String productId;

    public String productVersion;

    public String channel;

    public String appKey;

    public String deviceId;

    public String userId;

    public String packageName;

    public String serverUrl;

    public boolean debugMode;

    public boolean cacheEnabled = true;

    public boolean uploadEnabled = true;

    public NetworkLocatorSettings settings;

    public ProtocolHolder protocolHolder;

    public FeatureFlags featureFlags = new FeatureFlags();

    public ExtraConfig extraConfig;

    public static class ProtocolHolder {
        public ProtocolRequest protocolRequest;
    }

    public static class FeatureFlags {
        public boolean useWifi;

        public boolean useCell;

        public boolean useSensor = true;
    }
}
