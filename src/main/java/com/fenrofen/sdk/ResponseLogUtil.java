/*
 * Logs a response's result under a tag and prefix, then returns its result code for the caller to
 * check.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.Logger;

public abstract class ResponseLogUtil {

    public static int logAndGetCode(ResponseData data, String tag, String prefix) {
        Logger.i(tag, prefix, data.getResult());
        return data.getResultCode();
    }
}
