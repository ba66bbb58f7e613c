/*
 * Candidate base URLs held as public static Strings without final, so any code can reassign them;
 * OFFICIAL and OFFICIAL_CHINA hold the same value.
 */
package com.fenrofen.sdk.common;

public class ServerType {

    @Deprecated
    public static String OFFICIAL = "https://api-cn.example";

    public static String DEVELOPMENT = "http://dev-server.example";

    public static String PREPARATION = "https://pre-api.example";

    public static String OFFICIAL_CHINA = "https://api-cn.example";

    public static String OFFICIAL_GLOBAL = "https://api-global.example";
}
