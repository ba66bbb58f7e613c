/*
 * Connects the network locator's config and the offline config holder to the protocol layer.
 * toProtocolInfo wraps a config in a ProtocolInfo view that reads the config's fields on each
 * call, so later changes to that object show through. The session id and protocol flag come from
 * shared state instead. The other helpers query OfflineConfigHolder on every call and fall back to
 * null, a no-op or a retry limit of 3 when it holds nothing.
 */
package com.amap.location.networklocator.utils;

import com.amap.location.networklocator.NetworkLocatorLimits;
import com.amap.location.networklocator.NetworkLocatorConfig;
import com.amap.location.networklocator.config.OfflineConfig;
import com.amap.location.networklocator.config.OfflineConfigHolder;
import com.amap.location.networklocator.config.SerializableConfig;
import com.amap.location.protocol.ProtocolInfo;

import org.json.JSONObject;

/**
 * 提供网络信息的工具类
 */
public class NetworkInfoUtils {

    public static ProtocolInfo toProtocolInfo(final NetworkLocatorConfig config) {
        return new ProtocolInfo() {
            @Override
            public String getPackageName() {
                return config.packageName;
            }

            @Override
            public String getAppName() {
                return config.appName;
            }

            @Override
            public String getDeviceId() {
                return config.deviceId;
            }

            @Override
            public String getVersion() {
                return config.version;
            }

            @Override
            public String getSessionId() {
                // Looked up on every call, so it is null whenever the holder has no config data.
                return NetworkInfoUtils.getSessionId();
            }

            @Override
            public String getKey() {
                return config.key;
            }

            @Override
            public String getUrl() {
                return config.url;
            }

            @Override
            public boolean isEnabled() {
                return config.enabled;
            }

            @Override
            public boolean isProtocolFlagSet() {
                // Read from a static in NetworkLocatorLimits rather than from config, so every
                // ProtocolInfo made here shares it.
                return NetworkLocatorLimits.protocolFlag;
            }

            @Override
            public boolean useCell() {
                return config.useCell;
            }
        };
    }

    public static String getSessionId() {
        SerializableConfig data = OfflineConfigHolder.getConfigData();
        return data != null ? data.getSessionId() : null;
    }

    public static void reportJson(JSONObject json) {
        SerializableConfig data = OfflineConfigHolder.getConfigData();
        if (data != null) {
            data.reportJson(json);
        }
    }

    public static byte[] getPayload(boolean isRetry) {
        // Retries never carry the payload. Only a first attempt reads it from the holder, and even
        // then it is null without config data.
        if (isRetry) {
            return null;
        }

        SerializableConfig data = OfflineConfigHolder.getConfigData();
        byte[] payload = data != null ? data.getPayload() : null;
        return payload;
    }

    public static int getRetryLimit() {
        OfflineConfig config = OfflineConfigHolder.getConfig();
        if (config != null) {
            return config.getRetryLimit();
        }
        // Default limit when no offline config is present.
        return 3;
    }
}
