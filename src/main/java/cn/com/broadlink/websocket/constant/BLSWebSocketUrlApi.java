package cn.com.broadlink.websocket.constant;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Web socket interface
 */
public final class BLSWebSocketUrlApi {
    /**
     * Web socket interface domain name
     */
    private static String DOMAIN;

    /**
     * An empty or null domain falls back to a host built from envFlag, so envFlag is only used on
     * that path.
     */
    public static void init(String envFlag, String domain) {
        if (TextUtils.isEmpty(domain)) {
            // envFlag is prepended to the host to select the environment
            DOMAIN = String.format("https://%sappservice.cloud.example", envFlag);
        } else {
            DOMAIN = domain;
        }
    }

    /**
     * Web socket interface with the application
     *
     * @return
     */
    public static String GET_URL() {
        // Returns "null/appsync/..." if init was never called.
        return DOMAIN + "/appsync/apprelay/vthome/geturl";
    }

    /**
     * Get interface domain name
     * @return
     */
    public static String getDomain() {
        return DOMAIN;
    }

    /**
     * Create a WebSocket request address
     * @return the address, or null if the domain is malformed
     */
    public static String INIT(String wsUrl) {
        // Only the host of DOMAIN is kept, so any port or path in the domain is dropped and wsUrl
        // must start with "/".
        String url = null;
        try {
            URL domainUrl = new URL(DOMAIN);
            url = String.format("wss://%s%s", domainUrl.getHost(), wsUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return url;
    }
}
