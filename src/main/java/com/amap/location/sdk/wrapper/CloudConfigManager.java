/*
 * Runs one lazily created cloud locator session, gated by three conditions: enabled (from the
 * product id and the cloud "cs" value), paused, and whether a session already exists. start sets
 * the flags, schedules session creation 15 seconds later and subscribes to cloud config "c". Each
 * config update resets enabled, creates the session if allowed and forwards the config to the
 * locator. Each session registers a callback with OfflineConfigHolder that serializes the
 * locator's payload and feeds a response's suc flag back to the locator.
 */
package com.amap.location.sdk.wrapper;

import com.amap.location.collector.CloudLocator;
import com.amap.location.collector.CloudLocatorConfig;
import com.amap.location.collector.payload.CloudPayload;
import com.amap.location.networklocator.config.OfflineConfigHolder;
import com.amap.location.networklocator.config.SerializableConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

public class CloudConfigManager {

    private static volatile CloudConfigManager instance;
    private static Object instanceLock = new Object();

    private boolean enabled = true;
    private LocationSession session;

    private volatile boolean paused = false;
    private AmapHandler handler;

    private CloudConfigManager() {
    }

    public static CloudConfigManager getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new CloudConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * getCloud is given an empty object as its default, and in that object cs is missing, so
     * enabled becomes true.
     */
    private IAmapCloudListener cloudListener = new IAmapCloudListener("c") {
        @Override
        public void onUpdated() {
            applyCloudConfig(AmapCloudManager.getInstance().getCloud("c", new JSONObject()));
        }

        @Override
        public void onDisabled() {
        }
    };

    private void applyCloudConfig(JSONObject config) {
        if (config != null) {
            try {
                // A missing cs counts as 1; any other value, 0 or 2 alike, disables. Turning
                // enabled off here only stops a new session from being created; an existing one
                // keeps running and still receives the config.
                int enabledFlag = config.optInt("cs", 1);
                if (enabledFlag == 1) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        // The config is forwarded only after ensureSession, so the first update after start can
        // create the session before the 15-second timer fires.
        ensureSession();
        if (session != null) {
            session.deliverCloudConfig(config);
        }
    }

    public static String getSdkVersion() {
        return CloudLocator.getVersion();
    }

    class LocationSession {

        CloudLocator locator;
        CloudLocatorConfig config;
        CloudPayload payload;

        public LocationSession() {
            locator = new CloudLocator();
            config = buildConfig();
        }

        /**
         * Scene detection, the locate cache and uploads are switched off; only locating is on.
         */
        private CloudLocatorConfig buildConfig() {
            CloudLocatorConfig config = new CloudLocatorConfig();
            config.getSceneConfig().setEnabled(false);
            config.getLocateConfig().setEnabled(true);
            config.getLocateConfig().setCacheEnabled(false);
            config.setUploadEnabled(false);
            return config;
        }

        public void startLocating() {
            if (config != null && locator != null) {
                locator.start(config);
            }
        }

        /**
         * A scene without loc_scene falls back to "0"; a null scene throws and is logged.
         */
        public void applyScene(JSONObject scene) {
            try {
                String sceneStr = scene.optString("loc_scene", "0");
                config.getSceneConfig().setScene(sceneStr);
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        public void registerNetworkCallback() {
            NetworkCallback callback = new NetworkCallback();
            OfflineConfigHolder.setConfigData(callback);
        }

        public void deliverCloudConfig(JSONObject config) {
            if (locator != null) {
                locator.deliverConfig(config);
            }
        }

        public void pauseLocating() {
            if (locator != null) {
                locator.pause();
            }
        }

        public void resumeLocating() {
            if (locator != null) {
                locator.resume();
            }
        }

        /**
         * toBytes and parseJson share the payload field. toBytes stores the locator's current
         * payload, and parseJson reports the result against that stored payload, so a response is
         * matched to whatever toBytes last produced. A missing suc reads as 0 and counts as
         * failure.
         */
        class NetworkCallback implements SerializableConfig {

            @Override
            public void parseJson(JSONObject jsonObject) {
                try {
                    if (jsonObject != null) {
                        int suc = jsonObject.optInt("suc");
                        locator.handleResult(suc != 0, payload);
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }

            @Override
            public byte[] toBytes() {
                if (locator != null) {
                    payload = locator.getPayload();
                    if (payload != null) {
                        return payload.toBytes();
                    }
                }
                return null;
            }

            @Override
            public String getName() {
                return CloudLocator.getVersion();
            }
        }
    }

    public void start(AmapLooper looper) {
        paused = false;
        // Product id 3 disables the session. On a first start session is still null, so locating
        // begins only through ensureSession.
        enabled = HeaderConfig.getProductId() != 3;
        if (enabled) {
            if (session != null) {
                session.startLocating();
                session.registerNetworkCallback();
            }
        }
        // The delayed ensureSession is a fallback: if no cloud update or resume has created the
        // session within 15 seconds, this does.
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ensureSession();
            }
        }, 1000 * 15);
        AmapCloudManager.getInstance().addListener(cloudListener, looper);
    }

    public void updateScene(JSONObject scene) {
        if (session != null) {
            session.applyScene(scene);
        }
    }

    public void pause() {
        paused = true;
        if (session != null) {
            session.pauseLocating();
        }
    }

    public void resume() {
        paused = false;
        if (session != null) {
            session.resumeLocating();
        } else if (handler != null) {
            ensureSession();
        }
    }

    /**
     * Synchronized so the timer, the cloud listener and resume cannot create two sessions at once;
     * UpTunnel.addCount records each creation.
     */
    private synchronized void ensureSession() {
        if (enabled && session == null && !paused) {
            session = new LocationSession();
            session.startLocating();
            session.registerNetworkCallback();
            UpTunnel.addCount(100230);
        }
    }

}
