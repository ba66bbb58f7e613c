/*
 * Builds an ordered list of location checks from a JSON config in global storage, then runs them
 * against a location. discern runs the checks synchronously and returns the first non-zero result.
 * If that result has code 9, it starts every check on the work looper and schedules a timeout.
 * When the timeout fires, the checks run again on the saved location, the result goes to the saved
 * listener, and the checks are stopped. The single instance holds the listener and last location,
 * and each discern call overwrites them for the timeout path.
 */
package com.amap.location.sdk.discern;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.api.listener.IVALocationDiscernListener;
import com.amap.location.sdk.detect.app.GpsDiscern;
import com.amap.location.sdk.detect.app.PackageListCheck;
import com.amap.location.sdk.detect.app.SelfCheck;
import com.amap.location.sdk.detect.app.UidCheck;
import com.amap.location.sdk.detect.app.UidPackageCheck;
import com.amap.location.sdk.detect.location.DiagnosisCheck;
import com.amap.location.sdk.detect.location.NetworkProviderCheck;
import com.amap.location.sdk.detect.network.WifiDistanceCheck;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs the configured location checks and reports the first failing result.
 */
public class DiscernManager {
    public static final String TAG = "VALocationDiscern";

    /**
     * List order follows the configured stage order, and that order decides which failing check
     * wins in runDiscerners.
     */
    private List<LocationCheck> discerners = new CopyOnWriteArrayList<>();
    private IVALocationDiscernListener listener;
    private AmapLooper looper;
    private AmapHandler handler;
    private Location lastLocation;

    private DiscernManager() {
        // The looper must be set before loadConfig, because createDiscerner hands it to every
        // check it builds.
        looper = AmapContext.getWorkLooper();
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        stageRunner = new StageRunner();
        configValid = loadConfig();
    }

    private StageRunner stageRunner;
    /**
     * When false, every discern call returns -1 without running any check.
     */
    private boolean configValid;

    /**
     * The started flag makes start and stop no-ops when repeated, so a second start while running
     * neither restarts the checks nor resets the timeout.
     */
    class StageRunner {
        boolean started;

        /**
         * Re-evaluates all checks on the location from the last discern call. A code still at 9 is
         * reported as 8, and any non-zero result is uploaded before the listener is told. stop
         * runs afterwards even when there is no listener.
         */
        private Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    VALocationResult result = runDiscerners(lastLocation);
                    if (result.code == 9) {
                        result.code = 8;
                    }
                    if (result.code != 0) {
                        UpTunnel.reportEvent(102142, result.toJson().toString().getBytes());
                    }
                    listener.onResult(result);
                }
                stop();
            }
        };

        void start() {
            if (started) {
                return;
            }
            for (int i = 0; i < discerners.size(); i++) {
                LocationCheck discerner = discerners.get(i);
                if (discerner != null) {
                    discerner.start();
                }
            }
            // Clears any leftover timeout so only one is pending, then converts seconds to
            // milliseconds; for example, a value of 10 posts the task 10000 ms later.
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, CheckConfig.timeoutSeconds * 1000);
            started = true;
        }

        void stop() {
            if (!started) {
                return;
            }

            // Cancelling first means an outside stop prevents the listener callback entirely.
            handler.removeCallbacks(timeoutTask);
            for (int i = 0; i < discerners.size(); i++) {
                LocationCheck discerner = discerners.get(i);
                if (discerner != null) {
                    discerner.stop();
                }
            }

            started = false;
        }
    }

    /**
     * Skips null checks and checks returning null or code 0. With results 0, 3, 5 outside test
     * mode, 3 is returned at once; in test mode 3 is still returned, but all three run and are
     * logged. If none fail, a default-constructed result is returned. A Throwable from any check
     * becomes code 7 carrying the exception message.
     */
    private VALocationResult runDiscerners(Location location) {
        VALocationResult result = null;
        try {
            for (int i = 0; i < discerners.size(); i++) {
                LocationCheck discerner = discerners.get(i);
                if (discerner != null) {
                    VALocationResult stageResult = discerner.discern(location);
                    if (stageResult != null && stageResult.code != 0) {
                        // outside test mode the first failing check decides; in test mode all checks run
                        if (!CheckConfig.testMode) {
                            result = stageResult;
                            break;
                        }
                        if (result == null) {
                            result = stageResult;
                        }
                    }

                    if (CheckConfig.testMode && stageResult != null) {
                        ALLog.s(TAG, "type:" + discerner.discernType + "," + stageResult.toJson().toString());
                    }
                }
            }
        } catch (Throwable e) {
            result = new VALocationResult();
            result.code = 7;
            result.msg = e.getMessage();
            // String.valueOf turns a null message into the text "null", so getBytes cannot throw
            // here.
            UpTunnel.reportBlockData(102143, String.valueOf(e.getMessage()).getBytes());
        }

        if (result == null) {
            result = new VALocationResult();
        }

        return result;
    }

    /**
     * Maps a stage id to its check. The int after the looper becomes the check's result code (1, 2
     * or 3) and the last one its discernType. Unknown ids give null, which loadConfig logs and
     * drops.
     */
    private LocationCheck createDiscerner(String stage) {
        switch (stage) {
            case "11":
                return new DiagnosisCheck(looper, 1, 11);
            case "12":
                return new NetworkProviderCheck(looper, 1, 12);
            case "13":
                return new SelfCheck(looper, 1, 13);
            case "14":
                return new UidCheck(looper, 1, 14);
            case "15":
                return new UidPackageCheck(looper, 1, 15);
            case "21":
                return new GpsDiscern(looper, 2, 21);
            case "29":
                return new PackageListCheck(looper, 2, 29);
            case "31":
                return new WifiDistanceCheck(looper, 3, 31);
            default:
                break;
        }

        return null;

    }

    /**
     * Missing or unparseable stored text falls back to an empty object, so all defaults apply:
     * enabled, with the eight stages in the listed order. Any "enable" value other than 1 disables
     * everything.
     */
    private boolean loadConfig() {
        String ref = GlobalStorageSync.getString("VALoc", "");
        JSONObject json;
        try {
            json = new JSONObject(ref);
        } catch (JSONException e) {
            json = null;
        }

        if (json == null) {
            json = new JSONObject();
        }

        boolean on = (json.optInt("enable", 1) == 1);
        if (!on) {
            ALLog.i(TAG, "config error:" + on);
            return false;
        }
        // Items are not trimmed, so "11, 12" yields " 12", which matches no case and is dropped.
        String[] stages = json.optString("stagy", "11,12,13,14,15,21,29,31").split(",");
        discerners.clear();
        for (String stage : stages) {
            LocationCheck discerner = createDiscerner(stage);
            if (discerner != null) {
                discerners.add(discerner);
            } else {
                ALLog.i(TAG, "config error:" + stage);
            }
        }

        if (discerners.size() < 0) {
            ALLog.w(TAG, "stagy config in 0");
            return false;
        }
        // Splitting an empty string gives one empty element, so apps is replaced even when the key
        // is absent.
        String[] apps = json.optString("apps", "").split(",");
        if (apps != null && apps.length > 0) {
            CheckConfig.apps = apps;
        }

        // Absent "time" and "test" keys keep the values CheckConfig already holds.
        CheckConfig.timeoutSeconds = json.optInt("time", CheckConfig.timeoutSeconds);
        CheckConfig.testMode = json.optBoolean("test", CheckConfig.testMode);
        return true;
    }

    /**
     * A null location returns -2 with no message. Otherwise the location and listener are saved
     * for the timeout path. An exception is logged, and whatever result was assigned by then is
     * returned.
     */
    public VALocationResult discern(Location location, IVALocationDiscernListener listener) {
        VALocationResult result = new VALocationResult();
        try {
            if (!configValid) {
                result.code = -1;
                result.msg = "cloud error";
                return result;
            }
            if (location == null) {
                result.code = -2;
                return result;
            }
            this.lastLocation = location;
            this.listener = listener;
            result = runDiscerners(location);
            if (result.code == 9) {
                stageRunner.start();
            }
        } catch (Exception ex) {
            ALLog.e(TAG, ex);
        }

        return result;
    }

    /**
     * Cancels the pending timeout and stops all checks; this does nothing when the runner was
     * never started.
     */
    public void stop() {
        stageRunner.stop();
    }

    public static class Holder {
        private static final DiscernManager INSTANCE = new DiscernManager();
    }

    /**
     * Holder idiom: the instance, and with it the config read, is created on the first call and
     * only once.
     */
    public static DiscernManager getInstance() {
        return DiscernManager.Holder.INSTANCE;
    }
}
