package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.SdkUtils;

import java.util.HashMap;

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
    public static http.OkHttpRequest buildHeaderRequest(
            CloudRecordManager manager, HashMap param, http.RequestFactory creator) {
        // The header map is built from the request params together with the current user's token.
        HashMap headerParams = SdkUtils.getOKHttpHeaderParams(param,
                manager.getUser().getUserToken());
        // The factory decides what kind of request to build; this helper only supplies its
        // headers.
        return creator.create(headerParams);
    }

}
