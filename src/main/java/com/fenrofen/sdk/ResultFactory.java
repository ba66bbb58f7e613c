package com.fenrofen.sdk;

import app.http.RequestParams;

public abstract class ResultFactory {
    /**
     * Builds request params from the int argument and adds a single key/value pair.
     */
    public static RequestParams createResult(int i, String str, String str2) {
        RequestParams result2 = new RequestParams(i);
        result2.putParam(str, str2);
        return result2;
    }
}
