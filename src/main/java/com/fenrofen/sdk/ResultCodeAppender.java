/*
 * Appends a response's result code and then a separator, returning the same builder so calls can
 * chain.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public abstract class ResultCodeAppender {
    public static StringBuilder appendResultCode(ResponseData data, StringBuilder sb, String separator) {
        sb.append(data.getResultCode()).append(separator);
        return sb;
    }
}
