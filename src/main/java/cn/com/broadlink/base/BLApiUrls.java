package cn.com.broadlink.base;

/**
 * Cloud addresses of the SDK parts; each part's base (e.g. "https://app-service-<host>") is set
 * when the user's server is chosen.
 */
public final class BLApiUrls {

    private BLApiUrls() {
    }

    public static final class Family {
        private static String sUrlBase;
        private static String sPrivateUrlBase;

        public static void setUrlBase(String url) {
            sUrlBase = url;
        }

        public static void setPrivateUrlBase(String url) {
            sPrivateUrlBase = url;
        }

        public static String getFamilyCommonUrl(String path) {
            return sUrlBase + path;
        }
    }

    public static final class Account {
        private static String sUrlBase;

        public static void setUrlBase(String url) {
            sUrlBase = url;
        }

        public static String URL_LOGIN() {
            return sUrlBase + "/account/login";
        }

        public static String URL_LOGIN_VCODE() {
            return sUrlBase + "/account/login/vcode";
        }

        public static String URL_DESTROY() {
            return sUrlBase + "/account/destroy";
        }

        public static String URL_REGIST() {
            return sUrlBase + "/account/register";
        }

        public static String URL_SEND_VCODE() {
            return sUrlBase + "/account/vcode";
        }

        public static String URL_RETRIEVE_PASSWORD() {
            return sUrlBase + "/account/password/retrieve";
        }
    }

    public static final class APPFront {
        private static String sUrlBase;

        public static void setUrlBase(String url) {
            sUrlBase = url;
        }
    }

    public static final class APPManager {
        private static String sUrlBase;

        public static void setUrlBase(String url) {
            sUrlBase = url;
        }

        public static String URL_GET_LOCATE_LIST() {
            return sUrlBase + "/appmanage/locate/list";
        }
    }
}
