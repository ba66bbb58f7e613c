/*
 * Flags the device when any installed package name exactly equals one of the names in
 * CheckConfig.packageNames. The check queries the package manager on demand and keeps no state, so
 * start and stop have nothing to do.
 */
package com.amap.location.sdk.detect.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.sdk.detect.CheckConfig;
import com.amap.location.sdk.detect.LocationCheck;
import com.amap.location.signal.impl.helper.SystemServiceHolder;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

import java.util.List;

/**
 * 包名列表检测
 */
public class PackageListCheck extends LocationCheck {

    public PackageListCheck(AmapLooper looper, int type, int interval) {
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
            // With no configured names there is nothing to match, so only the message is set and
            // the result stays unmarked.
            if (CheckConfig.packageNames == null || CheckConfig.packageNames.length == 0) {
                result.msg = "no pkg";
                return result;
            }

            List<PackageInfo> packages = SystemServiceHolder.getPackageManager2()
                    .getInstalledPackages(PackageManager.GET_META_DATA);

            // The outer loop follows the package manager's list order, so if several configured
            // names are installed, the one whose package comes first is reported.
            for (PackageInfo info : packages) {
                for (String pkg : CheckConfig.packageNames) {
                    if (info.packageName.equals(pkg)) {
                        setResult(result, 100, pkg);
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            // A failed query is logged and reported under the "app:" prefix, and the result is
            // returned unmarked.
            ALLog.d(e);
            UpTunnel.reportBlockData(102143, ("app:" + e.getMessage()).getBytes());
        }

        return result;
    }
}
