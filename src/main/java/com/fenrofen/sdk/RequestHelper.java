package com.fenrofen.sdk;

import app.http.HttpRequest;

import com.fenrofen.sdk.utils.SdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Utility to create a request with header params.
 *
 * <p>Creates a request using the given RequestFactory, applying headers from getOKHttpHeaderParams
 * with the user token from the manager.</p>
 */
public abstract class RequestHelper {

    /**
     * Creates a request with the given factory and headers built from params and user token.
     *
     * @param manager the CloudRecordManager providing the user token
     * @param param   the params map for header generation
     * @param creator the factory used to create the request
     * @return the created request
     */
    public static HttpRequest buildHeaderRequest(
            CloudRecordManager manager, Map param, HttpRequest request) {
        // The header map is built from the request params together with the current user's token.
        HashMap headerParams = SdkUtils.getOKHttpHeaderParams(param,
                manager.getUserInfo().getUserToken());
        // The request keeps its kind; this helper only supplies its headers.
        return request.headers(headerParams);
    }

}
