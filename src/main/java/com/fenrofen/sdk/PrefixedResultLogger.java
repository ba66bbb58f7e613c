package com.fenrofen.sdk;

import com.fenrofen.sdk.http.ResponseData;

public class PrefixedResultLogger {
    public static int logResult(ResponseData responseData, String str, String str1) { return 0; }
}
