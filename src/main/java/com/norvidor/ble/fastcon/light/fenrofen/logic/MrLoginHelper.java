/*
 * Runs the camera SDK login for the current family in a chain of steps, where each step is started
 * from the previous step's HTTP callback. loginMr checks that a gateway did and an account server
 * exist, and stores the server's host and license in fields that doRequest needs before any
 * request can be sent. It then either reuses a login that matches the gateway did, or runs a
 * logout followed by the chain. In the chain, redirectRequest stores mRedirectJsonStr and calls
 * loginRequest; loginRequest stores mLoginJsonStr and calls mrSdkLogin, which only proceeds when
 * both strings are set. The redirect and login requests are both built with the same MrPayload
 * shape: parallel lists of parameter names and value lists.
 */
package com.norvidor.ble.fastcon.light.fenrofen.logic;

import android.text.TextUtils;

import cn.com.broadlink.sdk.data.controller.BLStdData;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnCameraLoginEvent;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.ILogoutCallback;
import com.fenrofen.sdk.callback.IResultCallback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton that logs in to the Fenrofen SDK. The flow is: a redirect request, then a
 * login request, then loginWithExternalData. Both HTTP calls go to the current account server's
 * control endpoint.
 */
@SuppressWarnings("WeakerAccess")
public class MrLoginHelper {



    public static final String TAG = "MrLoginHelper";
    /**
     * The control path and query prefix. doRequest places the host before it and appends the
     * license after it.
     */
    private static final String URL_REMOTE_CTRL = "/device/control/opencontrol/v2/control?license=";

    /**
     * Only loginMr sets these two fields. doRequest refuses to send while either one is null, so
     * the chain only works after loginMr has passed its checks at least once.
     */
    private String mHost;
    private String mLicense;
    /**
     * The decoded results of the two HTTP steps, kept on the instance so that mrSdkLogin can pass
     * both of them to loginWithExternalData.
     */
    private String mRedirectJsonStr;
    private String mLoginJsonStr;

    /**
     * The volatile field combined with the double-checked locking in getInstance lets other
     * threads see a fully built instance, while the lock is taken only on first use.
     */
    private static volatile MrLoginHelper instance;

    /**
     * The HTTP utility is initialised once, here, before the instance can issue any request.
     */
    private MrLoginHelper() {
        EOkHttpUtils.getInstance().init();
    }

    public static MrLoginHelper getInstance() {
        if (instance == null) {
            synchronized (MrLoginHelper.class) {
                if (instance == null) {
                    instance = new MrLoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when the current family has no gateway did or when no account server is
     * selected. An existing login is kept only when its account equals the gateway did token's
     * did.
     */
    public void loginMr() {
        if (TextUtils.isEmpty(StorageHelper.readCurrentFamilyGlobal().did)) {
            ELogUtils.w(TAG, "家庭不存在网关");
            return;
        }

        ServerInfo serverInfo = AccountServerHelper.getInstance().getCurrent();
        if (serverInfo == null) {
            ELogUtils.w(TAG, "获取集群信息失败，取消觅睿登陆");
            return;
        }
        // These must be set before redirectRequest runs, because doRequest builds the URL from
        // them.
        mHost = serverInfo.host;
        mLicense = serverInfo.license;

        if (FenrofenUser.getInstance().isLogin()) {
            // 判断是否登录的是当前账号，已登陆不需要重复登录
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();

            // The Fenrofen account is expected to equal the gateway did. If an account is logged in
            // but does not match, it is logged out first and then the login flow runs again.
            if (userInfo != null && userInfo.getUserAccount().equals(StorageHelper.readGatewayDidToken().did)) {
                ELogUtils.w(TAG, "觅睿已登录，不需要重新登录");
                initMeriPush();
            } else {
                // logoutMr calls back with 0 after both a successful and a failed SDK logout, so
                // the fresh login starts in either case.
                logoutMr(new SimpleCallback<Integer>() {
                    @Override
                    public boolean onCallback(Integer integer) {
                        ELogUtils.w(TAG, "触发觅睿登录-reLogin");
                        redirectRequest();
                        return false;
                    }
                });
            }
        } else {
            ELogUtils.w(TAG, "触发觅睿登录");
            redirectRequest();
        }
    }

    /**
     * Clears the cached login state before anything else, even when no SDK session exists. The
     * callback, if given, is invoked on every path with 0, so callers cannot tell whether the
     * logout succeeded.
     */
    public void logoutMr(final SimpleCallback<Integer> callback) {
        ELogUtils.e(TAG, "Logout start");
        // 清理数据
        BLAccountCacheHelper.userInfo().setMrLoginState(null);
        if (!FenrofenUser.getInstance().isLogin()) {
            ELogUtils.w(TAG, "No need to log out");
            if (callback != null) {
                callback.onCallback(0);
            }
            return;
        }

        FenrofenUser.getInstance().logout(new ILogoutCallback() {
            @Override
            public void onSuccess(int code) {
                ELogUtils.w(TAG, "Logout success -> code:" + code);
                // Stored user info is removed and MQTT is disconnected only after a successful
                // logout; the error path skips both.
                FenrofenUser.getInstance().removeUserInfo();
                FenrofenUser.getInstance().disConnectMqttService();
                if (callback != null) {
                    callback.onCallback(0);
                }
            }

            @Override
            public void onError(int code, String info) {
                ELogUtils.w(TAG, "Logout error -> code:" + code + " , info:" + info);
                if (callback != null) {
                    callback.onCallback(0);
                }
            }
        });
    }

    /**
     * Asks the server for the Fenrofen redirect data using the country code and app key. The response
     * is nested JSON: event.payload.data holds a BLStdData. The "redirection" entry in that data
     * holds base64-encoded JSON. Any missing level stops the flow silently.
     */
    private void redirectRequest() {
        ELogUtils.w(TAG, "重定向Json请求开始");
        // setPayloadParam fills this payload with the country code and the app key.
        MrPayload payload = new MrPayload();
        setPayloadParam(payload);

        doRequest(payload, new EOkHttpUtils.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    ELogUtils.w(TAG, "重定向Json请求失败");
                } else {
                    ELogUtils.w(TAG, "重定向Json请求成功");
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        return;
                    }

                    String json = responseBody.string();
                    ELogUtils.w(TAG, "觅睿SDK 重定向数据 -> " + json);
                    ServerResponseBean serverResponseBean = JSON.parseObject(json, ServerResponseBean.class);
                    if (serverResponseBean == null) {
                        return;
                    }
                    ServerResponseBean.Event event = serverResponseBean.getEvent();
                    if (event == null) {
                        return;
                    }
                    ServerResponseBean.Event.Payload payload = event.getPayload();
                    if (payload == null) {
                        return;
                    }
                    String dataStr = payload.getData();
                    if (TextUtils.isEmpty(dataStr)) {
                        return;
                    }

                    BLStdData stdData = JSON.parseObject(dataStr, BLStdData.class);
                    if (stdData == null) {
                        return;
                    }

                    // params and vals are parallel lists, so the name at index i describes the
                    // value list at index i.
                    ArrayList<String> params = stdData.getParams();
                    ArrayList<ArrayList<BLStdData.Value>> vals = stdData.getVals();
                    if (vals == null || vals.isEmpty()) {
                        return;
                    }

                    // The name is matched without regard to case. Every matching entry whose first
                    // value is a string starts its own loginRequest.
                    for (int i = 0; i < params.size(); i++) {
                        String val = params.get(i);
                        if (!"redirection".equalsIgnoreCase(val)) {
                            continue;
                        }
                        ArrayList<BLStdData.Value> list = vals.get(i);
                        if (list == null || list.isEmpty()) {
                            continue;
                        }

                        Object data = (list.get(0)).getVal();
                        if (data instanceof String) {
                            // The decoded redirect JSON is stored before loginRequest runs, so it
                            // is already set when mrSdkLogin later checks both strings.
                            mRedirectJsonStr = EEncryptUtils.base64Decode((String) data);
                            ELogUtils.w(TAG, "觅睿SDK RedirectJson -> " + mRedirectJsonStr);

                            RedirectTargetBean redirectTargetBean = JSON.parseObject(mRedirectJsonStr, RedirectTargetBean.class);
                            if (redirectTargetBean != null) {
                                loginRequest(redirectTargetBean);
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                ELogUtils.w(TAG, "重定向Json请求异常 -> exception:" + e.toString());
            }
        });
    }

    /**
     * Adds two parameters, countrycode and partnerKey, each with a single value at idx 1. The
     * value lists are appended in the same order as the names, which keeps the lists parallel.
     */
    private void setPayloadParam(MrPayload payload) {
        payload.directive.payload.setAct("set");
        ArrayList<String> params = payload.directive.payload.getParams();
        params.add("countrycode");
        params.add("partnerKey");

        String countryStr;
        // A hostId of 1 maps to DE and 2 maps to US; 0 and any other id map to CN. The hostId
        // comes from ServerHelper, while mHost comes from AccountServerHelper.
        switch (ServerHelper.getInstance().getCurrent().hostId) {
            case 0:
            default:
                countryStr = "CN";
                break;
            case 1:
                countryStr = "DE";
                break;
            case 2:
                countryStr = "US";
                break;
        }

        ArrayList<ArrayList<BLStdData.Value>> vals = payload.directive.payload.getVals();
        ArrayList<BLStdData.Value> list  = new ArrayList<>();
        BLStdData.Value            value = new BLStdData.Value();
        value.setIdx(1);
        value.setVal(countryStr);
        list.add(value);
        vals.add(list);

        ArrayList<BLStdData.Value> appKeyValueList  = new ArrayList<>();
        BLStdData.Value            appKeyValue = new BLStdData.Value();
        appKeyValue.setIdx(1);
        // The app key is read through getMeTaData under the key FENROFEN_APPKEY.
        appKeyValue.setVal(EAppUtils.getMeTaData("FENROFEN_APPKEY"));
        appKeyValueList.add(appKeyValue);
        vals.add(appKeyValueList);
    }

    /**
     * Sends four parameters in this order: url, taken from the redirect result's api server;
     * useraccount, taken from the current family's did; countrycode; and partnerKey. The value
     * lists are appended in matching order.
     */
    private void loginRequest(RedirectTargetBean redirectTargetBean) {
        ELogUtils.w(TAG, "登陆Json请求开始");
        MrPayload mrPayload = new MrPayload();
        mrPayload.directive.payload.setAct("set");
        ArrayList<String> params = mrPayload.directive.payload.getParams();
        params.add("url");
        params.add("useraccount");
        params.add("countrycode");
        params.add("partnerKey");

        ArrayList<ArrayList<BLStdData.Value>> vals               = mrPayload.directive.payload.getVals();
        ArrayList<BLStdData.Value>            apiServerList      = new ArrayList<>();
        BLStdData.Value                       apiServerValue     = new BLStdData.Value();
        ArrayList<BLStdData.Value>            doorAccountList    = new ArrayList<>();
        BLStdData.Value                       doorAccountValue   = new BLStdData.Value();
        ArrayList<BLStdData.Value>            countryCodeList    = new ArrayList<>();
        BLStdData.Value                       countryCodeValue   = new BLStdData.Value();
        BLStdData.Value                       appKeyValue        = new BLStdData.Value();
        ArrayList<BLStdData.Value>            appKeyValueList    = new ArrayList<>();

        apiServerValue.setIdx(1);
        apiServerValue.setVal(redirectTargetBean.getResult().getApiServer());
        apiServerList.add(apiServerValue);
        vals.add(apiServerList);

        FamilyBean mCurrentFamily = StorageHelper.readCurrentFamilyGlobal();
        doorAccountValue.setIdx(1);
        doorAccountValue.setVal(mCurrentFamily.did);
        doorAccountList.add(doorAccountValue);
        vals.add(doorAccountList);

        String countryStr;
        // Uses the same hostId mapping to a country code as setPayloadParam, so both requests send
        // the same country code.
        switch (ServerHelper.getInstance().getCurrent().hostId) {
            case 0:
            default:
                countryStr = "CN";
                break;
            case 1:
                countryStr = "DE";
                break;
            case 2:
                countryStr = "US";
                break;
        }

        countryCodeValue.setIdx(1);
        countryCodeValue.setVal(countryStr);
        countryCodeList.add(countryCodeValue);
        vals.add(countryCodeList);

        appKeyValue.setIdx(1);
        appKeyValue.setVal(EAppUtils.getMeTaData("FENROFEN_APPKEY"));
        appKeyValueList.add(appKeyValue);
        vals.add(appKeyValueList);

        doRequest(mrPayload, new EOkHttpUtils.HttpCallback() {
            @Override
            public void success(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    ELogUtils.w(TAG, "登陆Json请求失败");
                } else {
                    ELogUtils.w(TAG, "登陆Json请求成功");
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        return;
                    }

                    String json = responseBody.string();
                    // Only the length of the login response is logged, not its content.
                    ELogUtils.w(TAG, "觅睿SDK 登陆数据 -> length:" + json.length());
                    ServerResponseBean serverResponseBean = JSON.parseObject(json, ServerResponseBean.class);
                    if (serverResponseBean == null) {
                        return;
                    }
                    ServerResponseBean.Event event = serverResponseBean.getEvent();
                    if (event == null) {
                        return;
                    }
                    ServerResponseBean.Event.Payload payload = event.getPayload();
                    if (payload == null) {
                        return;
                    }
                    String dataStr = payload.getData();
                    if (TextUtils.isEmpty(dataStr)) {
                        return;
                    }

                    BLStdData stdData = JSON.parseObject(dataStr, BLStdData.class);
                    if (stdData == null) {
                        return;
                    }

                    ArrayList<String> params = stdData.getParams();
                    ArrayList<ArrayList<BLStdData.Value>> vals = stdData.getVals();

                    // 获取login
                    for (int i = 0; i < params.size(); i++) {
                        if (!(params.get(i)).equals("login")) {
                            continue;
                        }
                        ArrayList<BLStdData.Value> list = vals.get(i);
                        if (list == null || list.isEmpty()) {
                            continue;
                        }

                        Object data = (list.get(0)).getVal();
                        if (data instanceof String) {
                            mLoginJsonStr = EEncryptUtils.base64Decode((String) data);

                            ELogUtils.w(TAG, "觅睿SDK LoginJson -> received");
                            // 开始登陆
                            mrSdkLogin();
                        }
                    }
                }
            }

            @Override
            public void failed(Call call, IOException e) {
                ELogUtils.w(TAG, "登陆Json请求异常 -> exception:" + e.toString());
            }
        });
    }

    /**
     * Returns without doing anything unless both JSON strings are set. On success it caches the
     * user info, posts OnCameraLoginEvent and registers the push token; on error it only logs.
     */
    private void mrSdkLogin() {
        if (TextUtils.isEmpty(mRedirectJsonStr) || TextUtils.isEmpty(mLoginJsonStr)) {
            return;
        }

        FenrofenUser.getInstance().loginWithExternalData(mRedirectJsonStr, mLoginJsonStr,
                new ILoginCallback() {
                    @Override
                    public void onSuccess(UserInfo userInfo) {
                        ELogUtils.w(TAG, "觅睿SDK登陆成功");
                        // 存储赋值
                        BLAccountCacheHelper.userInfo().setMrLoginState(userInfo);
                        EventBus.getDefault().post(new OnCameraLoginEvent());
                        // 登录推送
                        initMeriPush();
                    }

                    @Override
                    public void onError(int code, String message) {
                        ELogUtils.w(TAG, "觅睿SDK登陆失败，code:" + code + "，msg：" + message);
                    }
                });
    }

    /**
     * Registers the FCM token with Fenrofen, or skips this if no token exists yet. It runs both after
     * a fresh login and when an existing login is reused.
     */
    private void initMeriPush() {
        String fcmToken = BLPushHelper.getInstance().getFcmToken();
        if (!TextUtils.isEmpty(fcmToken)) {
            FenrofenUser.getInstance().postPushToken(1, fcmToken, new IResultCallback() {
                @Override
                public void onSuccess() {
                    ELogUtils.d(TAG, "Fenrofen post token success: " + fcmToken);
                }

                @Override
                public void onError(int code, String msg) {
                    ELogUtils.w(TAG, "Fenrofen post token failed: " + code + ", " + msg);
                }
            });
        }
    }

    private int doRequest(MrPayload payload, EOkHttpUtils.HttpCallback httpCallback) {
        if ((mHost == null) || (mLicense == null)) {
            ELogUtils.w(TAG, "server info not settled");
            return -3001;
        }
        String url = String.format("https://%s%s%s%s", "app-service-", mHost, URL_REMOTE_CTRL, mLicense);
        ELogUtils.w(TAG, "http request url -> " + url);

        // fastjson serialises the whole MrPayload to form the JSON request body.
        String body = JSON.toJSONString(payload);
        ELogUtils.w(TAG, "http request body -> " + body);
        try {
            EOkHttpUtils.getInstance().postJsonAsync(url, body, httpCallback);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
