/*
 * Subscribes to ephemeris change notifications on the given looper and loads each new file into
 * native RTK navigation, tracking whether that load left RTK ready. start and stop ignore repeated
 * calls. stop also clears the ready state, so the next notification reloads even an unchanged
 * file.
 */
package com.amap.location.gnss.algo;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.rtk.EphemerisListener;
import com.amap.location.support.rtk.EphemerisManager;
import com.amap.location.support.util.TextUtils;

/**
 * 监听星历变化通知, 并加载 RTK 星历
 */
public class EphemerisTracker {

    private AmapLooper looper;

    private boolean started;


    private final int stateNone = 0;
    private final int stateReady = 1;
    /**
     * Holds the value returned by setupRTKnav; only a return of 1 counts as ready.
     */
    private int rtkState = stateNone;

    // 最后一次收到的星历文件
    private String ephemerisPath;

    public EphemerisTracker(AmapLooper looper) {
        this.looper = looper;
    }

    public void start() {
        if (started) {
            return;
        }
        EphemerisManager.getInstance().addListener(ephemerisListener, looper);
        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }
        EphemerisManager.getInstance().removeListener(ephemerisListener);
        rtkState = stateNone;
        started = false;
    }

    public boolean isRtkReady() {
        return rtkState == stateReady;
    }

    private EphemerisListener ephemerisListener = new EphemerisListener() {
        @Override
        public void onChange(String filePath, String typeInfo) {

            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            // 同一星历文件且 RTK 已就绪时不再重新加载
            if (!filePath.equals(ephemerisPath) || !isRtkReady()) {
                try {
                    // A failed load keeps RTK not ready, so the same path is retried on its next
                    // notification; a throw keeps the previous rtkState.
                    GnssAlgoConfig.ephemerisFilePath = typeInfo;
                    rtkState = AmapContext.getNativeAbility().setupRTKnav(filePath);
                } catch (Throwable e) {
                    // ignore
                }
            }

            // Recorded even when the load failed or threw.
            ephemerisPath = filePath;
            ALLog.i("gnssalgo", " Ephemeris filePath:" + filePath + ", " + typeInfo + ", rtkNavOk :" + rtkState);
        }
    };
}
