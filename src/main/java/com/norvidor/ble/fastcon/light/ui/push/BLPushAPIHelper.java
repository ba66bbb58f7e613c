/*
 * Sends JSON POST requests to a regional push and linkage web service and hands each parsed reply
 * to a SimpleCallback. Each public method picks an endpoint path, wraps its arguments in a request
 * bean or a list of beans, and passes it to commonHttpReq along with the class the response body
 * should be parsed into. Before anything is sent, commonHttpReq requires a non-empty push token
 * from BLPushHelper and a header carrying an authorization code. Every failure reaches the
 * callback as null, from those checks through transport errors to parse errors. The URL host
 * depends on the region read from StorageHelper at call time.
 */
package com.norvidor.ble.fastcon.light.ui.push;

import android.text.TextUtils;

import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushCommonHeader;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushParamHistoryQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushParamSubscribeAddOrDel;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushParamSubscribeQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushParamTemp;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushParamTempDel;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushParamUserReg;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultHistoryQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultSubscribeQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultTempQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.LinkagesBean;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * API
 */
public class BLPushAPIHelper {

    /**
     * Paths are relative and getUrl adds the regional host. The query string picks the action on a
     * shared endpoint, so add, query and delete for linkages all use the same privatelinkage path.
     */
    private static final String TAG                 = "BLPushAPIHelper";
    private static final String URL_USER_REG        = "/appfront/v1/vthome/pusher/registerforremotenotify?withflag=true";
    private static final String URL_TEMP_QUERY      = "/appfront/v1/vthome/privatelinkage?action=query";
    private static final String URL_TEMP_ADD_OR_UPDATE = "/appfront/v1/vthome/privatelinkage?action=add";
    private static final String URL_TEMP_DELETE     = "/appfront/v1/vthome/privatelinkage?action=del";
    private static final String URL_SUBSCRIBE_ADD   = "/appfront/v1/vthome/pusher/subkey?action=add";
    private static final String URL_SUBSCRIBE_QUERY = "/appfront/v1/vthome/pusher/subkey?action=query";
    private static final String URL_SUBSCRIBE_DELETE= "/appfront/v1/vthome/pusher/subkey?action=del";
    private static final String URL_SUBSCRIBE_HISTORY = "/appfront/v1/vthome/notifypush/query";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully constructed instance to
     * other threads.
     */
    private static volatile BLPushAPIHelper instance = null;

    private BLPushAPIHelper() {
    }

    /**
     * The first null test skips locking once the instance exists. The second test, inside the
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static BLPushAPIHelper getInstance() {
        if (instance == null) {
            synchronized (BLPushAPIHelper.class) {
                if (instance == null) {
                    instance = new BLPushAPIHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 推送设备登录token绑定
     * @param callback
     */
    public void regUser(final SimpleCallback<BaseResult> callback) {
        ELogUtils.i(TAG, "regUser");
        String url = getUrl(URL_USER_REG);
        BLPushParamUserReg param = new BLPushParamUserReg();
        // The registration body is a JSON array with one element, while the linkage calls send a
        // single JSON object.
        List<BLPushParamUserReg> paramList = new ArrayList<>();
        paramList.add(param);
        commonHttpReq(url, paramList, callback, BaseResult.class);
    }

    /**
     * 查询用户所有联动
     * @param callback
     */
    public void queryCurFamilyTempList(final SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "queryCurFamilyTempList");
        String url = getUrl(URL_TEMP_QUERY);
        BLPushParamTemp param = new BLPushParamTemp();
        // Uses the header-less overload, so commonHttpReq builds a default BLPushCommonHeader for
        // this request.
        commonHttpReq(url, param, callback, BLPushResultTempQuery.class);
    }

    /**
     * 查询智能家庭所有联动
     * @param commonHeader
     * @param didTokenBean
     * @param callback
     */
    public void queryCurFamilyTempList(BLPushCommonHeader commonHeader, CloudShareHelper.DidTokenBean didTokenBean, final SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "queryCurFamilyTempList");
        String url = getUrl(URL_TEMP_QUERY);
        BLPushParamTemp param = new BLPushParamTemp(didTokenBean, null);
        // The caller's header replaces the default one. Its authorizationCode must be non-empty,
        // or the callback gets null and no request is made.
        commonHttpReq(commonHeader, url, param, callback, BLPushResultTempQuery.class);
    }

    /**
     * 添加或更新联动
     * @param entyList
     * @param callback
     */
    public void addOrUpdateTemp(List<DeviceInfo> entyList, final SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "addOrUpdateTemp");
        String url = getUrl(URL_TEMP_ADD_OR_UPDATE);
        // Add and update share one endpoint. The three add methods differ only in which
        // BLPushParamTemp constructor builds the body.
        BLPushParamTemp param = new BLPushParamTemp(entyList);
        commonHttpReq(url, param, callback, BLPushResultTempQuery.class);
    }

    /**
     * 添加或更新联动
     * @param sceneInfo
     * @param callback
     */
    public void addOrUpdateSceneTemp(RoomSceneInfo sceneInfo,  final SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "addOrUpdateSceneTemp");
        String url = getUrl(URL_TEMP_ADD_OR_UPDATE);
        BLPushParamTemp param = new BLPushParamTemp(sceneInfo);
        commonHttpReq(url, param, callback, BLPushResultTempQuery.class);
    }

    /**
     * 添加或更新 门铃联动
     * @param entyList
     * @param callback
     */
    public void addOrUpdateIntercomTemp(List<DeviceInfo> entyList, Map<String, String> nicknameMap, final SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "addOrUpdateIntercomTemp");
        String url = getUrl(URL_TEMP_ADD_OR_UPDATE);
        // Same endpoint and response type as addOrUpdateTemp; only the two-argument
        // BLPushParamTemp constructor, which also takes the nickname map, differs.
        BLPushParamTemp param = new BLPushParamTemp(entyList, nicknameMap);
        commonHttpReq(url, param, callback, BLPushResultTempQuery.class);
    }

    /**
     * 删除联动
     * @param entyList
     * @param callback
     */
    public void deleteTemp(List<DeviceInfo> entyList, final SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "deleteTemp");
        String url = getUrl(URL_TEMP_DELETE);
        // The delete body is one BLPushParamTempDel object built from the whole device list, not
        // an array of per-device entries.
        BLPushParamTempDel paramList = new BLPushParamTempDel(entyList);
        commonHttpReq(url, paramList, callback, BLPushResultTempQuery.class);
    }

    /**
     * 删除联动
     * @param commonHeader
     * @param didTokenBean
     * @param callback
     */
    public void deleteTempWithLinks(BLPushCommonHeader commonHeader, CloudShareHelper.DidTokenBean didTokenBean, List<LinkagesBean> update, final SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "deleteTemp");
        String url = getUrl(URL_TEMP_DELETE);
        // Like the header-taking query, this sends with the caller's header, and the body is built
        // from the token bean and the given linkages instead of from devices.
        BLPushParamTempDel paramList = new BLPushParamTempDel(didTokenBean, update);
        commonHttpReq(commonHeader, url, paramList, callback, BLPushResultTempQuery.class);
    }

    /**
     * 添加订阅信息
     * @param pushKeys
     * @param callback
     */
    public void addSubscribe(List<String> pushKeys, final SimpleCallback<BaseResult> callback) {
        ELogUtils.i(TAG, "addSubscribe");
        String url = getUrl(URL_SUBSCRIBE_ADD);
        List<BLPushParamSubscribeAddOrDel> datas = new ArrayList<>();
        // pushKeys must not be null, or the loop throws before any request. An empty list still
        // sends a request whose body is an empty JSON array.
        for ( String pushKey : pushKeys) {
            BLPushParamSubscribeAddOrDel param = new BLPushParamSubscribeAddOrDel(pushKey);
            datas.add(param);
        }
        commonHttpReq(url, datas, callback, BaseResult.class);
    }

    /**
     * 添加订阅信息
     * @param pushKey
     * @param callback
     */
    public void addSubscribe(String pushKey, final SimpleCallback<BaseResult> callback) {
        BLPushParamSubscribeAddOrDel param = new BLPushParamSubscribeAddOrDel(pushKey);
        List<String> list = new ArrayList<>();
        // Delegates to the list overload with a one-element list, so the body has the same
        // one-element array shape that deleteSubscribe builds.
        list.add(pushKey);
        addSubscribe(list, callback);
    }

    /**
     * 删除订阅信息
     * @param pushKey
     * @param callback
     */
    public void deleteSubscribe(String pushKey, final SimpleCallback<BaseResult> callback) {
        ELogUtils.i(TAG, "deleteSubscribe");
        String url = getUrl(URL_SUBSCRIBE_DELETE);
        BLPushParamSubscribeAddOrDel param = new BLPushParamSubscribeAddOrDel(pushKey);
        List<BLPushParamSubscribeAddOrDel> datas = new ArrayList<>();
        // The delete endpoint also takes an array, so a single key is wrapped in a list here.
        datas.add(param);
        commonHttpReq(url, datas, callback, BaseResult.class);
    }

    /**
     * 查询订阅消息
     * @param callback
     */
    public void querySubscribe(final SimpleCallback<BLPushResultSubscribeQuery> callback) {
        ELogUtils.i(TAG, "querySubscribe");
        String url = getUrl(URL_SUBSCRIBE_QUERY);
        // No caller input; the bean's no-argument constructor supplies the whole body.
        BLPushParamSubscribeQuery param = new BLPushParamSubscribeQuery();
        commonHttpReq(url, param, callback, BLPushResultSubscribeQuery.class);
    }

    /**
     * 推送消息查询
     * @param pushKeys
     * @param num
     * @param callback
     */
    public void queryHistory(List<String> pushKeys, int num, final SimpleCallback<BLPushResultHistoryQuery> callback) {
        ELogUtils.i(TAG, "queryHistory");
        String url = getUrl(URL_SUBSCRIBE_HISTORY);
        // num is passed to the bean unchanged; no range check happens here.
        BLPushParamHistoryQuery param = new BLPushParamHistoryQuery(pushKeys, num);
        commonHttpReq(url, param, callback, BLPushResultHistoryQuery.class);
    }

    /**
     * 推送消息查询 结果源数据
     * @param pushKeys
     * @param num
     * @param callback
     */
    public void queryHistoryOrg(List<String> pushKeys, int num, final SimpleCallback<String> callback) {
        ELogUtils.i(TAG, "queryHistory org");
        String url = getUrl(URL_SUBSCRIBE_HISTORY);
        BLPushParamHistoryQuery param = new BLPushParamHistoryQuery(pushKeys, num);
        // Same request as queryHistory, but passes String.class as the target type instead of the
        // history bean class.
        commonHttpReq(url, param, callback, String.class);
    }

    /**
     * A null header makes the full overload create a default BLPushCommonHeader.
     */
    private <T> void commonHttpReq(String url, Object data, SimpleCallback<T> callback, Class<T> tClazz) {
        commonHttpReq(null, url, data, callback, tClazz);
    }

    /**
     * Every early exit and error path calls callback with null, so callers must treat null as
     * failure. callback itself may be null, in which case results are dropped.
     */
    private <T> void commonHttpReq(BLPushCommonHeader header, String url, Object data, SimpleCallback<T> callback, Class<T> tClazz) {
        // The token value is only tested here, not added to the request. Without one, no request
        // goes out.
        String pushToken = BLPushHelper.getInstance().getPushToken();
        if (TextUtils.isEmpty(pushToken)) {
            ELogUtils.w(TAG, "push token is null");
            if (callback != null) callback.onCallback(null);
            return;
        }
        if (header == null) {
            header = new BLPushCommonHeader();
        }
        // This check runs after the default is built, so a header-less call also stops early when
        // the default header has no authorization code.
        if (TextUtils.isEmpty(header.authorizationCode)) {
            ELogUtils.w(TAG, "push authCode is null");
            if (callback != null) callback.onCallback(null);
            return;
        }
        try {
            // fastjson serializes the body, so a List becomes a JSON array and a single bean
            // becomes a JSON object.
            EOkHttpUtils.getInstance().postJsonAsync(url, header, JSON.toJSONString(data), new EOkHttpUtils.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    if (callback != null) {
                        try {
                            // A missing body, or one fastjson cannot map onto tClazz, throws into
                            // the catch below, and the callback receives null.
                            T base = JSON.parseObject(response.body().string(), tClazz);
                            callback.onCallback(base);
                        }catch (Exception e) {
                            e.printStackTrace();
                            callback.onCallback(null);
                        }
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    ELogUtils.w(TAG, "commonHttpReq fail: " + e.toString());
                    if (callback != null) {
                        callback.onCallback(null);
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the request, including serialization in
            // JSON.toJSONString, which runs inside this try.
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }

    private String getUrl(String path) {
        // The region goes straight after "app-service-" with no separator, and each path starts
        // with "/", so the region value must supply the rest of the host name. It is read on every
        // call, so a region change affects the next request.
        return String.format("https://app-service-%s%s", StorageHelper.readRegion(), path);
    }
}
