package com.fenrofen.sdk;

import app.http.HttpRequest;

import com.fenrofen.sdk.utils.SdkUtils;

import java.util.Map;

public abstract class OkHttpRequestHelper {
    // Applies the signed header parameters, including the user token, to the request
    public static HttpRequest createRequest(CloudRecordManager manager, Map params, HttpRequest request) {
        return request.headers(SdkUtils.getOKHttpHeaderParams(params, manager.getUserInfo().getUserToken()));
    }
}
