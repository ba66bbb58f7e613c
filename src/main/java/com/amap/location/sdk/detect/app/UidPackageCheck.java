/*
 * Flags processes that run under this app's own Linux user but whose names do not contain
 * CheckConfig.selfPackage. The names come from ProcessInfo.listAppProcesses, which has already
 * filtered ps output to that user and to names containing "com.".
 */
package com.amap.location.sdk.detect.app;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.sdk.detect.CheckConfig;
import com.amap.location.sdk.detect.LocationCheck;
import com.amap.location.sdk.detect.util.ProcessInfo;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

import java.util.List;

/**
 * 自身UID 内的其他包名检测
 */
public class UidPackageCheck extends LocationCheck {

    public UidPackageCheck(AmapLooper looper, int type, int interval) {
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
            List<String> packageNames = ProcessInfo.listAppProcesses();
            if (packageNames != null) {
                for (String currPack : packageNames) {
                    // This is a substring test, so the app's own process names that carry a suffix
                    // after the package name pass unflagged.
                    if (!currPack.contains(CheckConfig.selfPackage)) {
                        // setResult runs once for each foreign name, in ps output order.
                        setResult(result, 100, currPack);
                    }
                }
            }
        } catch (Exception caught) {
            UpTunnel.reportBlockData(102143, ("UidPkg:" + caught.getMessage()).getBytes());
        }

        return result;
    }
}
