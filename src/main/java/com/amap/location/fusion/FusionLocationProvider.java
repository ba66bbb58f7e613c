/*
 * Fuses location events from an underlying original provider and fans them out to a main listener
 * and an optional secondary listener, each gated by its own active flag. Every source event passes
 * through sourceListener, which validates the fix, feeds the monitor, merges the latest local
 * semantic into the fix, and dispatches it. For gps, network or indoor fixes it also raises a
 * quality level, feeds the tracker and re-arms a 20 second timeout. Request changes are posted to
 * a handler on the given looper, where countTask reports the best level seen every 5 seconds and
 * then resets it.
 */
package com.amap.location.fusion;

import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.fusion.common.LocationMonitor;
import com.amap.location.fusion.common.LocationTracker;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.LocalSemantic;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.sensor.ISensorListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public  class FusionLocationProvider {
    private volatile LogHelper callback;
    private AmapLocationListener secondaryListener;
    private static volatile FusionLocationProvider instance;

    private long pendingTime;
    private float pendingDistance;
    /**
     * lastTime, lastDistance and lastType hold the request last applied on the handler thread, and
     * dispatchRequest skips any request equal to them in all three values.
     */
    private long lastTime;
    private float lastDistance;
    private int pendingType;
    private AmapHandler handler;
    /**
     * Starting at 0 means a first stop request of type 0 with zero time and distance matches and
     * is skipped.
     */
    private int lastType = 0;
    private boolean started = false;
    /**
     * Best fix quality seen since the last count. -1 means none, 0 to 5 rank network and gps
     * fixes, and Integer.MAX_VALUE marks indoor; countTask puts it back to -1 every 5 seconds.
     */
    private int locationLevel = -1;

    private boolean timeoutEnabled;

    /**
     * mainActive gates the constructor's listener and externalActive gates secondaryListener; each
     * dispatch method checks both separately, so both can receive the same event.
     */
    private boolean mainActive = false;
    private boolean externalActive = false;

    private AmapLocationListener listener;
    private com.amap.location.fusion.original.OriginalLocationProvider originalProvider;

    private AmapLooper looper;
    /**
     * Set by reset after stopping LocationMonitor, so the next requestFromMain restarts the
     * monitor, but only when timeouts are enabled.
     */
    private boolean monitorStopped = false;

    public boolean enabled = true;

    /**
     * Handed to originalProvider in the constructor, so every provider event flows back through
     * here; timeoutTask also calls it directly.
     */
    private FusionSourceListener sourceListener = new FusionSourceListener() {
        @Override
        public void onLocationChanged(AmapLocation amapLocation) {
            // Invalid fixes are dropped before the monitor, the semantics merge or any listener
            // sees them.
            if (!AmapLocation.isLocationCorrect(amapLocation)) {
                ALLog.w("locprovider", "outdoor loc is null");
                return;
            }

            LocationMonitor.getInstance().onLocation(amapLocation);

            // Semantics are merged before dispatch, so listeners receive the fix with the current
            // local semantic already appended.
            attachSemantics(amapLocation);

            dispatchLocation(amapLocation);

            // Only these three providers affect the quality level, the tracker and the timeout;
            // fixes from other providers are dispatched and nothing more.
            if ("gps".equals(amapLocation.getProvider()) || "network".equals(amapLocation.getProvider()) || "indoor".equals(amapLocation.getProvider())) {
                updateLocationLevel(amapLocation);

                LocationTracker.getInstance().onLocation(amapLocation);

                if (timeoutEnabled) {
                    // Removing before posting keeps a single pending timeout, so it fires only
                    // after 20 seconds with no gps, network or indoor fix.
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 20*1000);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            dispatchStatusChanged(provider, status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            dispatchProviderEnabled(provider);
            UpTunnel.reportEvent(110145, ("provider enable:" + provider).getBytes());
        }

        @Override
        public void onProviderDisabled(String provider) {
            dispatchProviderDisabled(provider);
            UpTunnel.reportEvent(110146, ("provider disable:" + provider).getBytes());
        }

        @Override
        public void onSubLocationReport(AmapLocation amapLocation) {
            // Sub-location reports go only to the main listener and never to secondaryListener.
            if (mainActive) {
                listener.onSubLocationReport(amapLocation);
            }
        }
    };

    /**
     * Sends a status change with provider "loc-timeout" and status 0 through the normal status
     * path, so both active listeners get it; anything a listener throws is logged instead of
     * escaping into the handler.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                sourceListener.onStatusChanged("loc-timeout", 0);
            }catch(Throwable e) {
                ALLog.d(e);
            }
        }
    };

    /**
     * While started, adds one count for the bucket that matches locationLevel, plus an extra count
     * when GNSS is enabled but no gps fix was seen. Example: a network fix with locType 2 (level
     * 1) then a gps fix (level 5) counts only the level 5 bucket and skips the extra count.
     */
    private Runnable countTask = new Runnable() {
        @Override
        public void run() {
            // Once a stop request clears started, the task returns without re-posting itself,
            // which ends the loop.
            if (!started) {
                return;
            }
            switch (locationLevel) {
                case -1:
                    UpTunnel.addCount(100109);
                    break;
                case 0:
                    UpTunnel.addCount(100112);
                    break;
                case 1:
                    UpTunnel.addCount(100106);
                    break;
                case 2:
                    UpTunnel.addCount(100107);
                    break;
                case 3:
                    UpTunnel.addCount(100108);
                    break;
                case 4:
                    UpTunnel.addCount(100105);
                    break;
                case 5:
                    UpTunnel.addCount(100104);
                    break;
                case Integer.MAX_VALUE:
                    UpTunnel.addCount(100111);
                    break;
            }

            if (AmapContext.getSignalManager().getGnss().isGnssEnable() && locationLevel != 5) {
                UpTunnel.addCount(100214);
            }
            // Resetting here makes each 5 second window report only the fixes seen within it.
            locationLevel = -1;
            handler.postDelayed(this, 5000);
        }
    };


    /**
     * The handler is built first because the delayed monitor start, dispatchRequest and the timers
     * all post to it. The enable flag both turns on the 20 second timeout and schedules
     * LocationMonitor to start one second later.
     */
    public FusionLocationProvider(AmapLocationListener l, boolean enable, AmapLooper looper) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.looper = looper;
        timeoutEnabled = enable;
        listener = l;

        JSONObject wifiConfig = com.amap.location.fusion.common.FusionConfig.getProviderConfig();
        originalProvider = new com.amap.location.fusion.original.OriginalLocationProvider(enable, sourceListener, wifiConfig, looper);

        com.amap.location.fusion.signal.SignalCollector.getInstance().init();

        if (enable) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LocationMonitor.getInstance().start(looper, enable);
                }
            }, 1000);
        }
    }

    public static void setInstance(FusionLocationProvider i) {
        instance = i;
    }

    private void dispatchRequest(final int type, final long time, final float distance, final boolean bestNetwork) {
        // Validation runs on the caller's thread, so a bad type throws to the caller instead of on
        // the handler. Type 0 means stop.
        if (type < 0 || type > 7) {
            throw new IllegalArgumentException("wrong location type:" + type);
        }

        if (type == 4) {
            throw new IllegalArgumentException("type indoor is not used alone");
        }

        // Applying the change on the handler orders it after earlier posted requests and timer
        // runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // An identical repeated request does nothing. bestNetwork plays no part in the
                // comparison and is not passed on.
                if (type != lastType || time != lastTime || distance != lastDistance) {
                    if (type == 0) {
                        started = false;
                        if (originalProvider != null) {
                            originalProvider.stop();
                        }
                    } else {
                        started = true;
                        locationLevel = -1;
                        // Removing before posting restarts the 5 second count window and avoids
                        // two overlapping count loops.
                        handler.removeCallbacks(countTask);
                        handler.postDelayed(countTask, 5000);
                        if (originalProvider != null) {
                            originalProvider.request(type, time);
                        }
                    }
                    lastType = type;
                    lastTime = time;
                    lastDistance = distance;
                }
            }
        });
    }

    private void dispatchLocation(final AmapLocation amapLocation) {
        if (mainActive) {
            listener.onLocationChanged(amapLocation);
        }

        if (externalActive && secondaryListener != null) {
            secondaryListener.onLocationChanged(amapLocation);
        }

        // Counts gps fixes of type 0, attributed to main when mainActive and otherwise to
        // external. MessageCenter picks the process and drive-navigation variants.
        if (amapLocation != null && "gps".equals(amapLocation.getProvider()) && amapLocation.getType() == 0) {
            if (mainActive) {
                UpTunnel.addCount(MessageCenter.isMainProcess() ? 102214 : 102209);
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ? 102314 : 102309);
                }
            } else if (externalActive) {
                UpTunnel.addCount(MessageCenter.isMainProcess() ? 102216 : 102217);
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ? 102316 : 102317);
                }
            }
        }
    }

    private void dispatchProviderEnabled(final String provider) {
        if (mainActive) {
            listener.onProviderEnabled(provider);
        }

        if (externalActive && secondaryListener != null) {
            secondaryListener.onProviderEnabled(provider);
        }
    }

    private void dispatchProviderDisabled(final String provider) {
        if (mainActive) {
            listener.onProviderDisabled(provider);
        }

        if (externalActive && secondaryListener != null) {
            secondaryListener.onProviderDisabled(provider);
        }
    }

    private void dispatchStatusChanged(final String provider, final int status) {
        if (mainActive) {
            listener.onStatusChanged(provider, status);
        }

        if (externalActive && secondaryListener != null) {
            secondaryListener.onStatusChanged(provider, status);
        }
    }

    /**
     * Clears every pending runnable, including timeoutTask, countTask and queued requests, and
     * then posts a stop request. Because the stop is posted after the clear, it still runs, unless
     * the last applied request already equals type 0 with zero time and distance.
     */
    private void reset() {
        handler.removeCallbacksAndMessages(null);
        dispatchRequest(0, 0, 0f, false);
        LocationMonitor.getInstance().stop();
        monitorStopped = true;
    }

    /**
     * Reads the semantics as a JSON array, removes the first entry whose source is non-zero, and
     * appends one entry built from the latest local semantic. Example:
     * [{"source":0},{"source":2},{"source":3}] with semantic source 1 becomes
     * [{"source":0},{"source":3},{"source":1,"scenes":…}]. On a parse error the fix keeps its old
     * semantics and the error is logged.
     */
    private void attachSemantics(AmapLocation amapLocation) {
        LocalSemantic semantic = MessageCenter.getLastLocalSemantic();
        if (amapLocation == null || semantic == null) {
            return;
        }
        try {
            String semantics = amapLocation.getSemantics();
            JSONObject jsonObject;
            JSONArray info;
            // An empty string or an empty object "{}" starts a fresh array instead of being
            // parsed.
            if (TextUtils.isEmpty(semantics) || semantics.equals("{}")) {
                info = new JSONArray();
            } else {
                info = new JSONArray(semantics);
                // drop the first entry that carries a non-zero source
                int index = -1;
                for (int i = 0; i < info.length(); i++) {
                    jsonObject = info.optJSONObject(i);
                    if (jsonObject.optInt("source", 0) != 0) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    info.remove(index);
                }
            }

            jsonObject = new JSONObject();
            jsonObject.put("source", semantic.source);
            jsonObject.put("scenes", semantic.scene);
            info.put(jsonObject);

            semantics = info.toString();
            amapLocation.setSemantics(semantics);
        }catch(Exception e){
            ALLog.e("locprovider", e);
        }
    }

    /**
     * Keeps the highest level in the current window. gps ranks 5. Network locType values map 1→4,
     * 2→1, 3→2, 4→3, and anything else gives 0. Example: levels 1, then 4, then 2 leave
     * locationLevel at 4.
     */
    private void updateLocationLevel(AmapLocation l) {
        if(locationLevel == Integer.MAX_VALUE) {
            return;
        }

        String provider = l.getProvider();
        int level = 0;
        if ("indoor".equals(provider)) {
            // indoor takes the highest level and keeps it until the next count
            level = Integer.MAX_VALUE;
        } else if ("gps".equals(provider)) {
            level = 5;
        } else if (l instanceof AmapLocationNetwork) {
            int locType = ((AmapLocationNetwork) l).getLocType();
            if (locType == 1) {
                level = 4;
            } else if (locType == 2) {
                level = 1;
            } else if (locType == 3) {
                level = 2;
            } else if (locType == 4) {
                level = 3;
            }
        } else {
            ALLog.w("locprovider", "unknow provider " + provider);
        }

        if (locationLevel < level) {
            locationLevel = level;
        }
    }

    /**
     * If the external side is still active, the provider goes passive and a request built from the
     * pending fields is re-dispatched; otherwise reset stops everything. The signal collector
     * state drops to 0 in both cases.
     */
    public synchronized void removeFromMain() {
        mainActive = false;

        if (externalActive) {
            originalProvider.setPassive(true);
            dispatchRequest(pendingType, pendingTime, pendingDistance, false);
        } else {
            reset();
        }

        com.amap.location.fusion.signal.SignalCollector.getInstance().setRequestState(0);

        ALLog.i("locprovider", "removeFromMain:" + mainActive + "," + externalActive);
    }

    /**
     * Marks main active and takes the provider out of passive mode before dispatching. The monitor
     * restarts only if reset stopped it and timeouts are enabled. A one-shot request sets the
     * collector state to 2, and a bad type throws after mainActive is already set.
     */
    public synchronized void requestFromMain(int type, long time, float distance, boolean once, boolean bestNetwork) {
        mainActive = true;

        originalProvider.setPassive(false);

        if (monitorStopped && timeoutEnabled) {
            monitorStopped = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LocationMonitor.getInstance().start(looper, timeoutEnabled);
                }
            });
        }

        dispatchRequest(type, time, distance, bestNetwork);

        if (once) {
            com.amap.location.fusion.signal.SignalCollector.getInstance().setRequestState(2);
        }

        ALLog.i("locprovider", "requestFromMain:" + mainActive + "," + externalActive);
    }

    public void addGnssListener(IGnssSatelliteListener listener) {
        originalProvider.addGnssListener(listener);
    }

    public void setCallback(LogHelper logHelper) {
        callback = logHelper;
    }

    public void addSensorListener(ISensorListener sensorListener) {
        com.amap.location.fusion.signal.SignalCollector.getInstance().addSensorListener(sensorListener);
    }

    public void setOriginalEnabled(boolean enabled) {
        originalProvider.setEnabled(enabled);
    }

    /**
     * The provider is told of a grant first. A grant adds two counts: one for granted, and one for
     * the finest permission held (fine, else coarse, else neither). A denial adds only one count.
     */
    public void reportPermissionState(boolean allow) {
        int scene;
        if (allow) {
            originalProvider.onPermissionGranted();
            UpTunnel.addCount(100757);
            if (AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission()) {
                scene = 100759;
            } else if (AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission()) {
                scene = 100760;
            } else {
                scene = 100761;
            }
        } else {
            scene = 100758;
        }
        UpTunnel.addCount(scene);
    }
}
