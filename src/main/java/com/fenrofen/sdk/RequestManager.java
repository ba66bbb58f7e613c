package com.fenrofen.sdk;

/** The server base URLs chosen at SDK init (FenrofenSdk) and read when building request URLs. */
public class RequestManager {
    public static String baseUrl;
    public static String apiBaseUrl;
}
