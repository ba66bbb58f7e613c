/*
 * Keeps one shared LocationCloudRequester. ensureStarted creates and starts it on the first call
 * and ignores the arguments of later calls, while start and stop act only once it exists and do
 * nothing before that.
 */
package com.amap.location.sdk.wrapper;

import com.amap.location.support.cloud.LocationCloudRequester;
import com.amap.location.support.handler.AmapLooper;

public class CloudRequesterHolder {

    private static volatile LocationCloudRequester requester;

    public static void start() {
        if (requester != null) {
            requester.start();
        }
    }

    public static void ensureStarted(boolean isMini, AmapLooper looper) {
        if (requester == null) {
            requester = new LocationCloudRequester(isMini, looper);
            requester.start();
        }
    }

    public static void stop() {
        if (requester != null) {
            requester.stop();
        }
    }


}
