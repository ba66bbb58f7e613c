/*
 * Static entry point that forwards each call to the lazily created BLSWebSocketImpl singleton, so
 * all callers share one set of settings and one registry of links. init and the setters write that
 * shared state, and the getters read it back. createLink adds a new client to a map keyed by its
 * hash code, which destroyLink and destroyAllLink use. getLinkSingleton hands back one shared
 * client and rebuilds it only once it is no longer open.
 */
package cn.com.broadlink.websocket;

import android.app.Application;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.websocket.bean.ResultWssUrl;
import cn.com.broadlink.websocket.constant.BLSWebSocketConstants;
import cn.com.broadlink.websocket.manager.BLSWebSocketCallback;
import cn.com.broadlink.websocket.manager.BLSWebSocketClient;

import java.util.Map;

public class BLSWebSocket {

    public static BLSWebSocketClient createLink(String url, BLSWebSocketCallback callback) {
        return BLSWebSocketImpl.getInstance().createLink(url, callback);
    }

    public static BLSWebSocketClient createLink(String url, int connectTimeout, BLSWebSocketCallback callback) {
        return BLSWebSocketImpl.getInstance().createLink(url, connectTimeout, callback);
    }

    public static void destroyAllLink() {
        BLSWebSocketImpl.getInstance().destroyAllLink();
    }

    /**
     * The implementation returns false when no link has that hash code, but that boolean is
     * dropped here.
     */
    public static void destroyLink(int hashCode) {
        BLSWebSocketImpl.getInstance().destroyLink(hashCode);
    }

    /**
     * Returns the implementation's own map, not a copy, so changes made through it affect which
     * links destroyAllLink finishes.
     */
    public static Map<Integer, BLSWebSocketClient> getAllLink() {
        return BLSWebSocketImpl.getInstance().getClientMap();
    }

    public static int getHttpTimeout() {
        return BLSWebSocketImpl.getInstance().getHttpTimeout();
    }

    public static String getLicenseId() {
        return BLSWebSocketImpl.getInstance().getLicenseId();
    }

    public static BLSWebSocketClient getLinkSingleton(String url, BLSWebSocketCallback callback) {
        return BLSWebSocketImpl.getInstance().getLinkSingleton(url, callback);
    }

    public static BLSWebSocketClient getLinkSingleton(String url, int connectTimeout, BLSWebSocketCallback callback) {
        return BLSWebSocketImpl.getInstance().getLinkSingleton(url, connectTimeout, callback);
    }

    /**
     * The implementation is itself the listener, so passing it to the account login flow makes
     * onLogin store the user id and session used in headers and scope beans.
     */
    public static BLAccountLoginListener getLoginListener() {
        return BLSWebSocketImpl.getInstance();
    }

    public static String getLoginSession() {
        return BLSWebSocketImpl.getInstance().getLoginSession();
    }

    public static BLSWebSocketConstants.RELAY_TYPE getRelayType() {
        return BLSWebSocketImpl.getInstance().getRelayType();
    }

    public static ResultWssUrl getUrl(Map<String, String> header) {
        return BLSWebSocketImpl.getInstance().getUrl(header);
    }

    public static String getUserId() {
        return BLSWebSocketImpl.getInstance().getUserId();
    }

    /**
     * A timeout of zero or less leaves the current HTTP timeout unchanged, which is 10000 ms
     * unless it was set earlier.
     */
    public static BLSWebSocketImpl init(Application application, String licenseId, String domain, String familyId, String token, BLSWebSocketConstants.RELAY_TYPE relayType, int HttpTimeout) {
        return BLSWebSocketImpl.getInstance().init(application, licenseId, domain, familyId, token, relayType, HttpTimeout);
    }

    public static void setHttpTimeout(int timeout) {
        BLSWebSocketImpl.getInstance().setHttpTimeout(timeout);
    }

    public static void setLicenseId(String licenseId) {
        BLSWebSocketImpl.getInstance().setLicenseId(licenseId);
    }

    public static void setLoginSession(String loginSession) {
        BLSWebSocketImpl.getInstance().setLoginSession(loginSession);
    }

    public static void setRelayType(BLSWebSocketConstants.RELAY_TYPE type) {
        BLSWebSocketImpl.getInstance().setRelayType(type);
    }

    public static void setUserId(String userId) {
        BLSWebSocketImpl.getInstance().setUserId(userId);
    }

}
