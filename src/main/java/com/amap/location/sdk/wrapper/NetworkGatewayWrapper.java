/*
 * Puts a local gateway in front of the real network. While the gateway is enabled, each get or
 * post first asks it for a local response and returns that without touching the network. Otherwise
 * the request goes to the wrapped network and the response is offered back to the gateway. The
 * gateway's settings are rebuilt whenever the cloud "gateway" config updates.
 */
package com.amap.location.sdk.wrapper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.network.gateway.LocalGateway;
import com.amap.location.support.network.gateway.LocalGatewayConfig;
import com.amap.location.support.network.gateway.LocalHttpResponse;

import java.io.File;

public class NetworkGatewayWrapper implements INetwork {

    private final INetwork network;
    private final LocalGateway gateway;

    public NetworkGatewayWrapper(INetwork network) {
        this.network = network;
        this.gateway = new LocalGateway();

        // Needs AmapContext's work looper to be initialized before construction.
        AmapCloudManager.getInstance().addListener(new IAmapCloudListener("gateway") {
            @Override
            public void onUpdated() {
                LocalGatewayConfig config = LocalGatewayConfig.build();
                gateway.update(config);
            }

            @Override
            public void onDisabled() {
            }
        }, AmapContext.getWorkLooper());
    }


    /**
     * A null request or callback returns at once, and the callback is never invoked.
     */
    private void dispatch(HttpRequest req, final ICallback cb, boolean post) {
        if (req == null || cb == null) {
            return;
        }

        if (gateway.isEnable()) {
            LocalHttpResponse response = gateway.handleRequest(req);
            if (response != null) {
                cb.onResponse(response, req);
                return;
            }
        }
        // The caller's callback runs first. The gateway sees only responses with errorCode 0, and
        // only if it is still enabled when the reply arrives.
        ICallback callback = new ICallback() {
            @Override
            public void onResponse(HttpResponse response, HttpRequest request) {
                cb.onResponse(response, request);
                if (response != null && response.errorCode == 0) {
                    if (gateway.isEnable()) {
                        gateway.handleResponse(response, request);
                    }
                }
            }
        };
        if (post) {
            network.post(req, callback);
        } else {
            network.get(req, callback);
        }
    }

    @Override
    public void cancelRequest(HttpRequest request) {
        this.network.cancelRequest(request);
    }

    @Override
    public HttpResponse get(HttpRequest request) {
        HttpResponse response;
        if (gateway.isEnable()) {
            response = gateway.handleRequest(request);
            if (response != null) {
                return response;
            }
        }
        // Unlike the callback path, every network response, whatever its errorCode, is handed to
        // the gateway while it is enabled.
        response = this.network.get(request);
        if (gateway.isEnable()) {
            gateway.handleResponse(response, request);
        }
        return response;
    }

    @Override
    public void get(HttpRequest request, ICallback cb) {
        dispatch(request, cb, false);
    }

    @Override
    public HttpResponse post(HttpRequest request) {
        HttpResponse response;
        if (gateway.isEnable()) {
            response = gateway.handleRequest(request);
            if (response != null) {
                return response;
            }
        }
        // Same sequence as the synchronous get: local answer first, then the network, then the
        // gateway sees the response.
        response = this.network.post(request);
        if (gateway.isEnable()) {
            gateway.handleResponse(response, request);
        }
        return response;
    }

    @Override
    public void post(HttpRequest request, ICallback cb) {
        dispatch(request, cb, true);
    }

    @Override
    public void upLoadFile(String url, String file, File localFile, ICallback cb) {

    }

}
