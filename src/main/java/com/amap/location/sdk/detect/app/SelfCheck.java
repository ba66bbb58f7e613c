/*
 * Flags the result when the package manager has no entry for CheckConfig.selfPackage, the app's
 * own package name. The lookup passes GET_UNINSTALLED_PACKAGES, so it also covers packages the
 * system lists as uninstalled.
 */
package com.amap.location.sdk.detect.app;

import android.content.pm.PackageManager;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.sdk.detect.CheckConfig;
import com.amap.location.sdk.detect.LocationCheck;
import com.amap.location.signal.impl.helper.SystemServiceHolder;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

/**
 * 自身是否安装检测
 */
public class SelfCheck extends LocationCheck {

    public SelfCheck(AmapLooper looper, int type, int interval) {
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
            SystemServiceHolder.getPackageManager2()
                    .getApplicationInfo(CheckConfig.selfPackage, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException caught) {
            // Only a missing package marks the result. Any other failure is just reported and
            // leaves the result unmarked, the same as a successful lookup.
            setResult(result, 100, "no self");
            UpTunnel.reportBlockData(102143, ("getApplicationInfo:" + caught.getMessage()).getBytes());
        } catch (Exception caught) {
            UpTunnel.reportBlockData(102143, ("SelfDiscern:" + caught.getMessage()).getBytes());
        }

        return result;
    }
}
