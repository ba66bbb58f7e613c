/*
 * A schedulable location job that fills a request from a network location and fps features and
 * reports interval, type and priority.
 */
package com.amap.location.networklocator;

import com.amap.location.protocol.ApsRequest;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;

public interface NetworkLocatorTask {
    void requestLocation(ApsRequest apsRequest, AmapLocationNetwork amapLocationNetwork, AmapFps amapFps);

    void stopTask();

    long getInterval();

    int getType();

    int getPriority();
}
