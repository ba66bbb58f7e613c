/*
 * Holds the process-wide websocket state: account and family credentials, relay type, HTTP timeout
 * and the client links. Credentials arrive from init and from onLogin, and generateHead turns them
 * into a header map. getUrl posts a given header map to the URL lookup endpoint. Clients made by
 * createLink stay in a HashMap keyed by hash code until destroyLink or destroyAllLink finishes
 * them. One further client is kept apart as the reusable singleton link.
 */
package cn.com.broadlink.websocket;

import android.app.Application;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLLoginResult;
import com.alibaba.fastjson.JSON;
import cn.com.broadlink.websocket.bean.ResultWssUrl;
import cn.com.broadlink.websocket.constant.BLSWebSocketConstants;
import cn.com.broadlink.websocket.constant.BLSWebSocketUrlApi;
import cn.com.broadlink.websocket.manager.BLSWebSocketCallback;
import cn.com.broadlink.websocket.manager.BLSWebSocketClient;
import cn.com.broadlink.websocket.util.BLProductHttpReqHelper;
import com.norvidor.ble.fastcon.light.util.BLPhoneUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class BLSWebSocketImpl implements BLAccountLoginListener {

    private static BLSWebSocketImpl instance;
    private int mHttpTimeout = 10 * 1000;
    private String mUserId = null;
    private String mLoginSession = null;
    private String mLicenseId = null;
    /**
     * Links from createLink, keyed by the client's hashCode(); a later client with an equal hash
     * code replaces the earlier entry without finishing it.
     */
    private Map<Integer, BLSWebSocketClient> mClientMap = new HashMap<>();
    private BLSWebSocketConstants.RELAY_TYPE mRelayType = BLSWebSocketConstants.RELAY_TYPE.SINGLE;
    private Application mApplication = null;
    private String mFamilyId;
    /**
     * Shared client for getLinkSingleton, tracked outside mClientMap, so destroyLink never reaches
     * it.
     */
    private BLSWebSocketClient mLinkSingleton = null;
    private String mToken;

    private BLSWebSocketImpl() {
    }

    public static final BLSWebSocketImpl getInstance() {

        if (instance == null) {
            synchronized (BLSWebSocketImpl.class) {
                if (instance == null) {
                    instance = new BLSWebSocketImpl();
                }
            }
        }

        return instance;
    }

    /**
     * 创建连接对象
     *
     * @param url
     * @param callback
     * @return
     */
    public BLSWebSocketClient createLink(String url, BLSWebSocketCallback callback) {
        // Defaults the connect timeout to 30000 ms.
        return createLink(url, 30 * 1000, callback);
    }

    /**
     * 销毁所有连接对象
     */
    public void destroyAllLink() {
        // With the family id cleared, later message ids begin with "null" until init sets it
        // again.
        setFamilyId(null);
        for (Map.Entry<Integer, BLSWebSocketClient> entry : mClientMap.entrySet()) {
            if (entry.getValue() != null) {
                entry.getValue().finish();
            }
        }
        mClientMap.clear();
        // The singleton is finished but the field keeps the reference, and the next
        // getLinkSingleton replaces it only if isOpen() then returns false.
        if (mLinkSingleton != null) {
            mLinkSingleton.finish();
        }
    }

    /**
     * 销毁某个连接对象
     *
     * @param hashCode
     * @return
     */
    public boolean destroyLink(int hashCode) {
        if (!mClientMap.containsKey(hashCode)) {
            BLCommonTools.error("no websocket found.");
            return false;
        }

        BLSWebSocketClient wssClient = mClientMap.get(hashCode);
        // A key mapped to null still returns true, and that entry stays in the map.
        if (wssClient != null) {
            wssClient.finish();
            mClientMap.remove(hashCode);
        }
        return true;
    }

    public Map<String, String> generateHead(Map<String, String> map) {

        Map<String, String> headers = new HashMap<>();
        headers.put("userid", mUserId);
        headers.put("loginsession", mLoginSession);
        headers.put("familyid", mFamilyId);
        headers.put("token", mToken);
        headers.put("licenseid", mLicenseId);
        headers.put("language", BLPhoneUtils.getLanguage());
        headers.put("origin", BLSWebSocketUrlApi.getDomain());

        long time = System.currentTimeMillis();
        // The id is the family id, a dash and the current time in ms; family "f1" at time 1234
        // gives "f1-1234".
        headers.put("messageId", mFamilyId + "-" + time);

        // Caller entries are put after the defaults, so a caller key such as "token" overrides the
        // stored value. A null caller value makes requireNonNull throw NullPointerException.
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                headers.put(key, Objects.requireNonNull(map.get(key)));
            }
        }

        // The full header map, credentials included, goes to the debug log.
        BLCommonTools.debug("http header: " + JSON.toJSONString(headers, true));

        return headers;
    }


    public Application getApplication() {
        return mApplication;
    }

    public Map<Integer, BLSWebSocketClient> getClientMap() {
        return mClientMap;
    }

    public String getFamilyId() {
        return mFamilyId;
    }

    public int getHttpTimeout() {
        return mHttpTimeout;
    }

    public String getLicenseId() {
        return mLicenseId;
    }

    /**
     * 创建连接对象
     *
     * @param url
     * @param connectTimeout
     * @param callback
     * @return
     */
    public BLSWebSocketClient getLinkSingleton(String url, int connectTimeout, BLSWebSocketCallback callback) {


        // An open singleton is returned as is, even when url, timeout or callback differ from the
        // first call. A closed one is finished and replaced.
        if (mLinkSingleton != null) {
            if (!mLinkSingleton.isOpen()) {
                mLinkSingleton.finish();
                mLinkSingleton = new BLSWebSocketClient().init(url, connectTimeout, callback);
            }
        } else {
            mLinkSingleton = new BLSWebSocketClient().init(url, connectTimeout, callback);
        }

        return mLinkSingleton;
    }

    public BLSWebSocketClient getLinkSingleton(String url, BLSWebSocketCallback callback) {
        return getLinkSingleton(url, 30 * 1000, callback);
    }

    public String getLoginSession() {
        return mLoginSession;
    }

    public BLSWebSocketConstants.RELAY_TYPE getRelayType() {
        return mRelayType;
    }

    public String getToken() {
        return mToken;
    }

    public ResultWssUrl getUrl(Map<String, String> header) {
        BLProductHttpReqHelper<ResultWssUrl> helper = new BLProductHttpReqHelper<>(ResultWssUrl.class);
        // Posts the caller's headers with a null body and returns the parsed ResultWssUrl.
        return helper.post(BLSWebSocketUrlApi.GET_URL(), header, null);
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * Leaves user id and login session untouched, since those come only from onLogin or the
     * setters. The domain is not kept here but handed to BLSWebSocketUrlApi.
     */
    public BLSWebSocketImpl init(Application application, String licenseId, String domain, String familyId, String token, BLSWebSocketConstants.RELAY_TYPE relayType, int httpTimeout) {
        setLicenseId(licenseId);
        setRelayType(relayType);
        setFamilyId(familyId);
        setToken(token);
        this.mApplication = application;

        if (httpTimeout > 0) {
            setHttpTimeout(httpTimeout);
        }

        BLSWebSocketUrlApi.init(licenseId, domain);

        return this;
    }

    @Override
    public void onLogin(BLLoginResult result) {
        // result must be non-null, and its user id and session replace the stored ones even when
        // they are null.
        setUserId(result.getUserid());
        setLoginSession(result.getLoginsession());
        BLCommonTools.debug("onLogin userId: " + mUserId + " session: " + mLoginSession);
    }

    public void setFamilyId(String familyId) {
        this.mFamilyId = familyId;
    }

    public void setHttpTimeout(int HttpTimeout) {
        this.mHttpTimeout = HttpTimeout;
    }

    public void setLicenseId(String licenseId) {
        this.mLicenseId = licenseId;
    }

    public void setLoginSession(String loginSession) {
        this.mLoginSession = loginSession;
    }

    public void setRelayType(BLSWebSocketConstants.RELAY_TYPE mRelayType) {
        this.mRelayType = mRelayType;
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    /**
     * 创建连接对象
     *
     * @param url
     * @param connectTimeout
     * @param callback
     * @return
     */
    public BLSWebSocketClient createLink(String url, int connectTimeout, BLSWebSocketCallback callback) {
        // The client is registered under its hash code before it is returned, so
        // destroyLink(client.hashCode()) can find it later.
        BLSWebSocketClient wssClient = new BLSWebSocketClient().init(url, connectTimeout, callback);
        mClientMap.put(wssClient.hashCode(), wssClient);
        return wssClient;
    }
}
