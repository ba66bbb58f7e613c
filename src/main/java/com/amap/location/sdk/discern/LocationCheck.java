/*
 * Base for a single location check. It keeps the looper, result code and stage type given by
 * DiscernManager, and fillResult stamps these onto a result. start and stop wrap the subclass
 * hooks onStart and onStop with a running flag, so each hook runs only on a state change. Hook
 * exceptions are logged, not thrown.
 */
package com.amap.location.sdk.discern;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.support.app.IModule;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.type.location.Location;

public abstract class LocationCheck implements IModule {
    public boolean running;
    public AmapLooper looper;
    public int code;
    public int discernType;

    public LocationCheck(AmapLooper looper, int code, int type) {
        this.looper = looper;
        this.code = code;
        this.discernType = type;
    }

    public abstract VALocationResult discern(Location location);

    /**
     * The code set here is the check's group code; DiscernManager treats any non-zero code as a
     * failure.
     */
    public void fillResult(VALocationResult result, int confidence, String msg) {
        result.code = code;
        result.discernType = discernType;
        result.confidence = confidence;
        result.msg = msg;
    }

    private Runnable durationStopTask = new Runnable() {
        @Override
        public void run() {
            stop();
            ALLog.i(DiscernManager.TAG,"duration stop");
        }
    };

    @Override
    public void init() {

    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void release() {

    }

    /**
     * If onStart throws, running stays false, so a later start tries the hook again.
     */
    @Override
    public void start() {
        try {
            if (!running) {
                onStart();
            }
            running = true;
        }catch (Exception ex){
            ALLog.d(ex);
        }

    }

    /**
     * If onStop throws, running stays true, so a later stop calls onStop again.
     */
    @Override
    public void stop() {
        try {
            if (running) {
                onStop();
            }
            running = false;
        }catch (Exception ex){
            ALLog.d(ex);
        }

    }

    public abstract void onStart();
    public abstract void onStop();
}
