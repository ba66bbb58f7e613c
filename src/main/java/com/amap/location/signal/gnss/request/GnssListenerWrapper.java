/*
 * Wraps one client AmapLocationListener with its looper and turns numbered dispatcher messages
 * into listener calls. Code 1 carries a location, codes 2 to 4 carry a provider name for status,
 * enable and disable, and any other code is ignored. Locations are dropped when the client filters
 * mock fixes, and otherwise may be throttled by the client's own minTime and minDistance.
 */
package com.amap.location.signal.gnss.request;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class GnssListenerWrapper extends ListenerWrapper<AmapLocationListener> {

    /**
     * Holds the last fix forwarded by the throttled path; the unthrottled path never updates it.
     */
    private AmapLocation lastLocation;

    /**
     * Starts at 0, so on the first fix timeDiff equals the full elapsed realtime and usually
     * passes the minTime check.
     */
    private long lastLocationTime;



    public GnssListenerWrapper(AmapLocationListener locationListener, AmapLooper amapLooper) {
        super(locationListener, amapLooper);
    }

    @Override
    public void handleMessage(int what, int arg, int arg2, Object message) {
        switch (what) {
            case 1:
                if(message != null){
                    AmapLocation location = (AmapLocation)message;
                    //如果用户勾选了“过滤模拟数据”选项，则所有被判断为模拟数据的点都不会回调给用户
                    if (getListener().isFilterMock() && location.getDiagnosisType() > 0) {
                        return;
                    }

                    // Clients asking for at most 1000 ms and 1 m get every fix directly, with no
                    // throttling state kept.
                    if (getListener().getMinTime() <= 1000 && getListener().getMinDistance() <= 1) {
                        getListener().onLocationChanged(location);
                        return;
                    }

                    long currentTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                    long timeDiff = currentTime - lastLocationTime;
                    float distance = location.distanceTo(lastLocation);
                    // Either condition is enough: with minTime 5000 and minDistance 10, a fix 3 s
                    // later and 4 m away is dropped, while one 6 s later is delivered whatever the
                    // distance.
                    if (distance > getListener().getMinDistance() || timeDiff > getListener().getMinTime()) {
                        lastLocationTime = AmapContext.getPlatformStatus().getElapsedRealtime();
                        lastLocation = location;

                        getListener().onLocationChanged(location);
                    }
                }
                break;
            case 2:
                // For code 2, arg holds the status that the dispatcher packed into callback(2,
                // status, 0, provider).
                String provider = (String) message;
                getListener().onStatusChanged(provider, arg);
                break;
            case 3:
                provider = (String) message;
                getListener().onProviderEnabled(provider);
                break;
            case 4:
                provider = (String) message;
                getListener().onProviderDisabled(provider);
                break;
        }
    }

}
