package cn.com.broadlink.sdk;

public final class BuildConfig {
    public static final String APPLICATION_ID = "cn.com.broadlink.sdk";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "2.18.7";
}
