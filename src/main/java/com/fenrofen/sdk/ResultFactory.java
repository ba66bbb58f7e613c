/*
 * Builds a RequestParams for the given mode and adds the single key and value pair to it.
 */
package com.fenrofen.sdk;

import app.http.RequestParams;

public abstract class ResultFactory {
    public static RequestParams createResult(int mode, String key, String value) {
        RequestParams params = new RequestParams(mode);
        params.putParam(key, value);
        return params;
    }
}
