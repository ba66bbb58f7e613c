package app.ircode.cloud;

/**
 * Addresses of the IR code cloud, all under baseUrl (e.g. "https://app-service-<host>").
 */
public final class BaseUrlConfig {

    public static String baseUrl;

    private BaseUrlConfig() {
    }

    /** A relative path ("a/b" or "/a/b") under baseUrl. */
    public static String resolveUrl(String path) {
        return baseUrl + (path.startsWith("/") ? path : "/" + path);
    }

    private static String ircode(String name) {
        return baseUrl + "/ircode/" + name;
    }

    public static String getAppUrl() { return ircode("app"); }
    public static String getMtagUrl() { return ircode("recognize"); }
    public static String getRawUrl() { return ircode("brand/list"); }
    public static String getDownloadUrl() { return ircode("download"); }
    public static String getModelListUrl() { return ircode("model/list"); }
    public static String getBrandsByCountryUrl() { return ircode("brand/country"); }
    public static String getDefaultBrandsUrl() { return ircode("brand/default"); }
    public static String getProductByBrandUrl() { return ircode("brand/product"); }
    public static String getProviderBrandsUrl() { return ircode("provider/brand"); }
    public static String getProviderListUrl() { return ircode("provider/list"); }
    public static String getRegionListUrl() { return ircode("region/list"); }
    public static String getRegionDetailUrl() { return ircode("region/detail"); }
    public static String getCityInfoUrl() { return ircode("region/city"); }
    public static String getLocateDetailUrl() { return ircode("locate/detail"); }
    public static String getLocateProviderUrl() { return ircode("locate/provider"); }
    public static String getLocateProvidersUrl() { return ircode("locate/providers"); }
    public static String getCaptchaIdUrl() { return ircode("captcha/id"); }
    public static String getSubmitCaptchaUrl() { return ircode("captcha/submit"); }
}
