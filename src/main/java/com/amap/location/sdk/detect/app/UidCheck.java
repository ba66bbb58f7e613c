/*
 * Flags the result when the uid this process reads from /proc/self/cgroup differs from the uid the
 * package manager records for CheckConfig.selfPackage. The two are compared directly, and any
 * mismatch marks the result with 100.
 */
package com.amap.location.sdk.detect.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.sdk.detect.CheckConfig;
import com.amap.location.sdk.detect.LocationCheck;
import com.amap.location.sdk.detect.util.ProcessInfo;
import com.amap.location.signal.impl.helper.SystemServiceHolder;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

/**
 * Uid检测
 */
public class UidCheck extends LocationCheck {

    public UidCheck(AmapLooper looper, int type, int interval) {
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

        try {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = SystemServiceHolder.getPackageManager2()
                        .getApplicationInfo(CheckConfig.selfPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException caught) {
                // A missing package is reported but leaves applicationInfo null, which skips the
                // comparison below, so the result stays unmarked.
                UpTunnel.reportBlockData(102143, ("getApplicationInfo:" + caught.getMessage()).getBytes());
            }

            // currentUid returns 0 when it cannot read or parse the cgroup output, and 0 differs
            // from any nonzero recorded uid, so that case marks the result too.
            if (applicationInfo != null && ProcessInfo.currentUid() != applicationInfo.uid) {
                setResult(result, 100, "");
            }
        } catch (Exception caught) {
            UpTunnel.reportBlockData(102143, ("uid:" + caught.getMessage()).getBytes());
        }

        return result;
    }
}
