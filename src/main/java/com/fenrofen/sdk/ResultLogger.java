package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.Logger;

/** Utility that logs a response's result and returns its result code. */
public abstract class ResultLogger {
    /**
     * Logs the raw result under message as tag, then returns the code so callers can log and
     * branch in one call.
     */
    public static int logResult(ResponseData responseData, StringBuilder builder, String message) {
        Logger.i(message, builder.append(responseData.getResult()).toString());
        return responseData.getResultCode();
    }
}
