package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

/** Appends the response body and a separator to a log prefix. */
public class ResponseMessageBuilder {
    public static StringBuilder build(ResponseData data, StringBuilder sb, String separator) {
        return sb.append(data.getResult()).append(separator);
    }
}
