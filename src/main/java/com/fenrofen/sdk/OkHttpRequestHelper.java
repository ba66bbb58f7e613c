package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.SdkUtils;

import java.util.HashMap;

public abstract class OkHttpRequestHelper {
    // Applies the signed header parameters, including the user token, to the request
    public static i.c_2 createRequest(CloudRecordManager manager, HashMap params, i.d_2 request) {
        return request.a(SdkUtils.getOKHttpHeaderParams(params, manager.getUserInfo().getUserToken()));
    }
}
