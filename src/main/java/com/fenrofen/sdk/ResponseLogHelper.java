package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.utils.Logger;

/** Logs a response (body or result code) after a caller's prefix and hands back the result code. */
public class ResponseLogHelper {
    public static StringBuilder appendResult(ResponseData data, StringBuilder sb, String suffix) {
        return sb.append(data.getResult()).append(suffix);
    }

    public static StringBuilder appendResultCode(ResponseData data, StringBuilder sb, String suffix) {
        return sb.append(data.getResultCode()).append(suffix);
    }

    public static int logResultCode(ResponseData data, StringBuilder sb, String tag) {
        Logger.i(tag, sb.append(data.getResultCode()).toString());
        return data.getResultCode();
    }

    public static int logAndGetResultCode(ResponseData data, StringBuilder sb, String tag) {
        Logger.i(tag, sb.toString());
        return data.getResultCode();
    }
}
