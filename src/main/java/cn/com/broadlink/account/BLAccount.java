package cn.com.broadlink.account;

import android.text.TextUtils;

import account.net.AccountHttp;
import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLLoginResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account cloud: sign-in, registration and password reset against BLApiUrls.Account. Calls are
 * blocking. Every sign-in (network or local) is passed to the registered login listeners, which
 * keep the user id and session for the other SDK parts.
 */
public final class BLAccount {

    private static final int TIMEOUT = 30000;
    private static String sCompanyId;
    private static String sLicenseId;
    private static final List<BLAccountLoginListener> sListeners = new ArrayList<>();

    private BLAccount() {
    }

    public static void init(String companyId, String licenseId) {
        sCompanyId = companyId;
        sLicenseId = licenseId;
    }

    public static void addLoginListener(BLAccountLoginListener listener) {
        synchronized (sListeners) {
            if (listener != null && !sListeners.contains(listener)) sListeners.add(listener);
        }
    }

    /** Takes a session kept from an earlier sign-in, without asking the cloud. */
    public static void localLogin(BLLoginResult result) {
        notifyLogin(result);
    }

    public static BLLoginResult login(String account, String password) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            return error(new BLLoginResult(), -3002, "account or password is empty");
        }
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("password", password);
        return loginRequest(BLApiUrls.Account.URL_LOGIN(), body);
    }

    public static BLLoginResult regist(BLRegistParam param, File icon) {
        if (param == null || TextUtils.isEmpty(param.getPhoneOrEmail()) || TextUtils.isEmpty(param.getPassword())) {
            return error(new BLLoginResult(), -3002, "account or password is empty");
        }
        JSONObject body = new JSONObject();
        body.put("account", param.getPhoneOrEmail());
        body.put("password", param.getPassword());
        body.put("nickname", param.getNickname());
        body.put("code", param.getCode());
        body.put("countrycode", param.getCountrycode());
        if (icon == null) return loginRequest(BLApiUrls.Account.URL_REGIST(), body);
        return toLogin(AccountHttp.postMultipart(BLApiUrls.Account.URL_REGIST(), headers(), body.toJSONString(), icon, TIMEOUT));
    }

    /** Sign-in with a code sent by sendVCode(account, .., "login"). */
    public static BLLoginResult loginByVCode(String account, String code) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(code)) {
            return error(new BLLoginResult(), -3002, "account or code is empty");
        }
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("code", code);
        return loginRequest(BLApiUrls.Account.URL_LOGIN_VCODE(), body);
    }

    /** Removes the account; the code comes from sendVCode(account, .., "destroy"). */
    public static BLBaseResult destroyAccount(String account, String code) {
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("code", code);
        String response = AccountHttp.postJson(BLApiUrls.Account.URL_DESTROY(), headers(), body.toJSONString(), TIMEOUT);
        return parse(response, BLBaseResult.class, new BLBaseResult());
    }

    /** Asks the account cloud of server host (not the current one): 0 exists, -1008 not registered. */
    public static BLBaseResult accountExist(String host, String companyId, String account) {
        JSONObject body = new JSONObject();
        body.put("account", account);
        Map<String, String> headers = headers();
        if (companyId != null) headers.put("companyid", companyId);
        String response = AccountHttp.postJson(String.format("https://app-service-%s/account/exist", host), headers,
                body.toJSONString(), TIMEOUT);
        return parse(response, BLBaseResult.class, new BLBaseResult());
    }

    /** type "register", "retrieve", "login" or "destroy": the code then proves the account to that request. */
    public static BLBaseResult sendVCode(String account, String countryCode, String type) {
        if (TextUtils.isEmpty(account)) return error(new BLBaseResult(), -3002, "account is empty");
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("countrycode", countryCode);
        body.put("type", type);
        String response = AccountHttp.postJson(BLApiUrls.Account.URL_SEND_VCODE(), headers(), body.toJSONString(), TIMEOUT);
        return parse(response, BLBaseResult.class, new BLBaseResult());
    }

    public static BLLoginResult retrievePassword(String account, String code, String newPassword) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(newPassword)) {
            return error(new BLLoginResult(), -3002, "account or password is empty");
        }
        JSONObject body = new JSONObject();
        body.put("account", account);
        body.put("code", code);
        body.put("password", newPassword);
        return loginRequest(BLApiUrls.Account.URL_RETRIEVE_PASSWORD(), body);
    }

    private static BLLoginResult loginRequest(String url, JSONObject body) {
        return toLogin(AccountHttp.postJson(url, headers(), body.toJSONString(), TIMEOUT));
    }

    private static BLLoginResult toLogin(String response) {
        BLLoginResult result = parse(response, BLLoginResult.class, new BLLoginResult());
        if (result.succeed()) notifyLogin(result);
        return result;
    }

    private static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<>();
        if (sLicenseId != null) headers.put("licenseid", sLicenseId);
        if (sCompanyId != null) headers.put("companyid", sCompanyId);
        return headers;
    }

    private static <T extends BLBaseResult> T parse(String response, Class<T> type, T fallback) {
        try {
            T result = response == null ? null : JSON.parseObject(response, type);
            return result != null ? result : error(fallback, -3006, "Server has no return data");
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return error(fallback, -3001, "bad server data");
        }
    }

    private static <T extends BLBaseResult> T error(T result, int status, String msg) {
        result.setStatus(status);
        result.setMsg(msg);
        return result;
    }

    private static void notifyLogin(BLLoginResult result) {
        List<BLAccountLoginListener> listeners;
        synchronized (sListeners) {
            listeners = new ArrayList<>(sListeners);
        }
        for (BLAccountLoginListener listener : listeners) {
            listener.onLogin(result);
        }
    }
}
