/*
 * Wraps a single NetworkLocatorEngine behind the INetworkLocator interface. init creates the
 * engine and destroy tears it down, both under the object lock. The request, remove and
 * last-location methods read the volatile field once into a local and do nothing, or return null,
 * when no engine exists.
 */
package com.amap.location.networklocator;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.log.StartTimeConsumingLog;
import com.amap.location.support.nl.INetworkLocator;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.nl.NetworkLocatorParam;

import java.util.Map;

public class NetworkLocatorClient implements INetworkLocator {
    private NetworkLocatorConfig config;

    private volatile NetworkLocatorEngine locator;

    public NetworkLocatorClient(NetworkLocatorConfig config) {
        this.config = config;
    }

    /**
     * Repeated calls keep the existing engine; a new one is built only after destroy.
     */
    public synchronized void init() {
        ALLog.i("nlclient", "nl init");
        if (this.locator == null) {
            this.locator = new NetworkLocatorEngine(this.config);
            this.locator.init();
        }
    }

    public synchronized void destroy() {
        boolean destroyed = false;
        if (this.locator != null) {
            this.locator.destroy();
            this.locator = null;
            destroyed = true;
        }
        ALLog.i("nlclient", "nl destroy:" + destroyed);
    }

    @Override
    public AmapLocationNetwork getLastAmapLocationNetwork() {
        // Reading the field once means a concurrent destroy cannot null it between the check and
        // the call.
        NetworkLocatorEngine current = this.locator;
        if (current != null) {
            return current.getLastAmapLocationNetwork();
        }
        return null;
    }

    @Override
    public void removeUpdates(NetworkLocationListener listener) {
        StartTimeConsumingLog.getInstance().cancel();
        NetworkLocatorEngine current = this.locator;
        ALLog.i("nlclient", "remove:" + current);
        if (current != null) {
            current.removeUpdates(listener);
        }
    }

    @Override
    public void requestLocationOnce(NetworkLocationListener listener, AmapLooper looper, Map<String, String> extras) {
        // Extras go into the shared NetworkLocatorParam instance, so they persist beyond this
        // request.
        if (extras != null) {
            NetworkLocatorParam.getInstance().putAll(extras);
        }
        // A one-shot request is an ordinary update request with the once flag and a zero interval,
        // and passive provider off.
        listener.setOnlyOnce(true);
        listener.setInterval(0);
        requestLocationUpdates(listener, false, looper);
    }

    @Override
    public void requestLocationUpdates(NetworkLocationListener listener, boolean isPassiveProviderEnable, AmapLooper looper) {
        NetworkLocatorEngine current = this.locator;
        StartTimeConsumingLog.getInstance().put("ncr");
        // The start-time log is abandoned when it has already finished and fine location
        // permission is missing.
        if (StartTimeConsumingLog.getInstance().isHasFinish() && !AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission()) {
            StartTimeConsumingLog.getInstance().cancel();
        }
        ALLog.i("nlclient", "request:" + listener.getInterval() + " " + isPassiveProviderEnable);
        if (current != null) {
            current.requestLocationUpdates(listener, isPassiveProviderEnable, looper);
        }
    }
}
