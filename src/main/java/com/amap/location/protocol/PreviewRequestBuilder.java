/*
 * Builds a request to a fixed preview endpoint. The URL carries a hard-coded version string, the
 * pb response type, the common params, the csid and, for overseas requests, the language. isHidden
 * and useHttps do not affect the URL here. The body is built by RequestBuilder.build from the
 * request's fingerprint, locations, type and flags, and the message's h() result is returned as
 * the bytes.
 */
package com.amap.location.protocol;

import com.amap.location.protocol.config.ApsConfig;
import com.amap.location.protocol.request.RequestBuilder;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.network.HttpRequestHelper;
import com.loc.b4;

public class PreviewRequestBuilder extends BaseRequestBuilder {

    private String baseUrl = "https://staging.example/aloc_wanxiang_rest/app-default/std?&q=0&ver=";

    @Override
    protected String buildUrl(ApsRequest apsRequest, boolean isHidden, boolean useHttps) {
        StringBuilder url = new StringBuilder();
        url.append(baseUrl + "5.9");
        url.append("&rt=pb");
        url.append(HttpRequestHelper.getCommonParams());
        url.append("&csid=").append(apsRequest.getCsid());
        if (apsRequest.isOverseas()) {
            url.append("&language=").append(HeaderConfig.getLanguage());
        }
        return url.toString();
    }

    @Override
    protected byte[] buildBody(ApsRequest apsRequest) throws Exception {
        boolean isHidden = apsRequest.isHidden();
        boolean isOverseas = apsRequest.isOverseas();
        boolean hasGPS = apsRequest.hasGps();
        
        b4 reqMsg = RequestBuilder.build(apsRequest.getFps(),
                apsRequest.getLastLocation(), apsRequest.getGpsLocation(), apsRequest.getRequestType(), ApsConfig.cellHost,
                isHidden, isOverseas, hasGPS, apsRequest.getTriggerType());
        
        // A null message becomes an IllegalStateException, which fits the throws Exception on this
        // method, instead of an empty body.
        if (reqMsg == null) {
            throw new IllegalStateException("Failed to build ApsReqMsg");
        }
        
        return reqMsg.h();
    }
}
