/*
 * Marks the result whenever the incoming location carries a positive diagnosis type; the check
 * holds no state, so start and stop are empty.
 */
package com.amap.location.sdk.detect.location;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.sdk.detect.LocationCheck;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.type.location.Location;

/**
 * 定位诊断类型检测
 */
public class DiagnosisCheck extends LocationCheck {

    public DiagnosisCheck(AmapLooper looper, int type, int interval) {
        super(looper, type, interval);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public VALocationResult check(Location location) {
        VALocationResult result = new VALocationResult();

        // A zero or negative type leaves the result unmarked. The location must not be null,
        // because it is read outside any try.
        if (location.getDiagnosisType() > 0) {
            setResult(result, 100, "");
        }

        return result;
    }
}
