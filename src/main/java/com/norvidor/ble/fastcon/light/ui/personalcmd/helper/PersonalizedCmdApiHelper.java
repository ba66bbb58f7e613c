/*
 * Calls the cloud service for personalized commands: list, detail, update and delete. Each public
 * method queues its work on one single-thread executor, so requests run one at a time in
 * submission order. It builds a JSON body and sends it through the private post(suffix, body),
 * with headers taken from the cached account and the stored gateway. The outcome goes to the
 * private post(callback, result), which delivers it on the main looper. Failures, exceptions
 * included, come back as null for the two queries and false for update and delete.
 */
package com.norvidor.ble.fastcon.light.ui.personalcmd.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.personalcmd.bean.PersonalizedCmdInfo;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 个性化指令云端 API（{@code /appfront/v1/intent/claw/custom_instructions*}）。
 *
 * <p>所有调用方法异步执行，结果回主线程回调。
 */
public class PersonalizedCmdApiHelper {

    private static final String TAG = "PersonalizedCmdApi";
    private static final String PATH_PREFIX = "/appfront/v1/intent/claw";

    /**
     * volatile together with the double-checked lock in getInstance makes the single instance get
     * created once and be seen fully built by every thread.
     */
    private static volatile PersonalizedCmdApiHelper sInstance;

    public static PersonalizedCmdApiHelper getInstance() {
        if (sInstance == null) {
            synchronized (PersonalizedCmdApiHelper.class) {
                if (sInstance == null) {
                    sInstance = new PersonalizedCmdApiHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * One worker thread, so a slow request delays every later call and no two requests overlap.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private PersonalizedCmdApiHelper() {
    }

    public void queryList(SimpleCallback<List<PersonalizedCmdInfo>> callback) {
        queryList(100, callback);
    }

    /** 拉列表；limit 默认 100 */
    public void queryList(int limit, SimpleCallback<List<PersonalizedCmdInfo>> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<PersonalizedCmdInfo> result = new ArrayList<>();
                try {
                    JSONObject body = new JSONObject();
                    body.put("userid", BLAccountCacheHelper.userInfo().getUserId());
                    body.put("familyid", familyId());
                    // Zero or negative limits fall back to 100; for example, queryList(0, cb)
                    // sends limit 100.
                    body.put("limit", limit > 0 ? limit : 100);
                    JSONObject resp = post("/custom_instructions", body);
                    // fastjson's getIntValue returns 0 when code is absent, so a response without
                    // a code field also passes this check.
                    if (resp == null || resp.getIntValue("code") != 0) {
                        ELogUtils.e(TAG, "queryList fail: " + (resp == null ? "null" : resp.toJSONString()));
                        post(callback, null);
                        return;
                    }
                    JSONObject data = resp.getJSONObject("data");
                    // A successful response without data or list still reports success, with an
                    // empty list rather than null.
                    if (data != null) {
                        JSONArray list = data.getJSONArray("list");
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                PersonalizedCmdInfo info = PersonalizedCmdExecCodec
                                        .parseListItem(list.getJSONObject(i));
                                // Items that parseListItem returns as null are dropped, so the
                                // result can be shorter than the server's list.
                                if (info != null) {
                                    result.add(info);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ELogUtils.e(TAG, "queryList error", e);
                    post(callback, null);
                    return;
                }
                post(callback, result);
            }
        });
    }

    /**
     * 拉单条详情。返回 {@code null} 表示失败。
     */
    public void queryDetail(String instructionId, SimpleCallback<PersonalizedCmdInfo> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty id never reaches the network, and the callback receives null.
                if (TextUtils.isEmpty(instructionId)) {
                    post(callback, null);
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("instruction_id", instructionId);
                    JSONObject resp = post("/custom_instructions/detail", body);
                    if (resp == null || resp.getIntValue("code") != 0) {
                        ELogUtils.e(TAG, "queryDetail fail: " + (resp == null ? "null" : resp.toJSONString()));
                        post(callback, null);
                        return;
                    }
                    JSONObject data = resp.getJSONObject("data");
                    // The data object is passed on as it is, and it may be null when the response
                    // has none.
                    post(callback, PersonalizedCmdExecCodec.parseDetail(data));
                } catch (Exception e) {
                    ELogUtils.e(TAG, "queryDetail error", e);
                    post(callback, null);
                }
            }
        });
    }

    /** 传 {@code null} 字段表示“不修改该字段” */
    public void update(String instructionId, String name, JSONArray execCmds,
                       SimpleCallback<Boolean> callback) {
        // Passes null for icon and both room values, so those fields are left out of the request.
        update(instructionId, name, null, null, null, execCmds, callback);
    }

    public void update(String instructionId, String name, String icon,
                       Integer roomId, String roomName,
                       JSONArray execCmds, SimpleCallback<Boolean> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(instructionId)) {
                    post(callback, false);
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("instruction_id", instructionId);
                    // Only non-null arguments are written, so the body holds just the fields being
                    // changed.
                    if (name != null) {
                        body.put("name", name);
                    }
                    if (icon != null) {
                        body.put("icon", icon);
                    }
                    if (roomId != null) {
                        // roomid and room are sent together. A null roomName is sent as an empty
                        // string, while a null roomId leaves out both.
                        body.put("roomid", roomId);
                        body.put("room", roomName == null ? "" : roomName);
                    }
                    if (execCmds != null) {
                        body.put("exec_cmds", execCmds);
                    }
                    JSONObject resp = post("/custom_instructions/update", body);
                    boolean ok = resp != null && resp.getIntValue("code") == 0;
                    if (!ok) {
                        ELogUtils.e(TAG, "update fail: " + (resp == null ? "null" : resp.toJSONString()));
                    }
                    post(callback, ok);
                } catch (Exception e) {
                    ELogUtils.e(TAG, "update error", e);
                    post(callback, false);
                }
            }
        });
    }

    public void delete(String instructionId, SimpleCallback<Boolean> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // As in update, an empty id yields false without any request.
                if (TextUtils.isEmpty(instructionId)) {
                    post(callback, false);
                    return;
                }
                try {
                    JSONObject body = new JSONObject();
                    body.put("instruction_id", instructionId);
                    JSONObject resp = post("/custom_instructions/delete", body);
                    boolean ok = resp != null && resp.getIntValue("code") == 0;
                    if (!ok) {
                        ELogUtils.e(TAG, "delete fail: " + (resp == null ? "null" : resp.toJSONString()));
                    }
                    post(callback, ok);
                } catch (Exception e) {
                    ELogUtils.e(TAG, "delete error", e);
                    post(callback, false);
                }
            }
        });
    }

    private JSONObject post(String suffix, JSONObject body) throws Exception {
        String url = String.format(Locale.ENGLISH, "https://app-service-%s%s%s",
                StorageHelper.readRegion(), PATH_PREFIX, suffix);
        JSONObject headers = buildHeaders();
        String jsonStr = EOkHttpUtils.getInstance().postJson(
                url, headers, body == null ? "{}" : body.toJSONString());
        ELogUtils.d(TAG, "POST " + suffix + " resp=" + jsonStr);
        // A parse error throws here and is caught by the calling method, which then reports
        // failure.
        return JSON.parseObject(jsonStr);
    }

    private JSONObject buildHeaders() {
        JSONObject headers = new JSONObject();
        String familyId = familyId();
        headers.put("Content-Type", "application/json");
        headers.put("blsource", "app");
        headers.put("familyid", familyId);
        // The mac header carries the same family id as familyid.
        headers.put("mac", familyId);
        headers.put("userid", BLAccountCacheHelper.userInfo().getUserId());
        headers.put("loginsession", BLAccountCacheHelper.userInfo().getSession());
        headers.put("apptype", "mofajia");
        return headers;
    }

    /**
     * Uses the stored gateway did as the family id, or an empty string when no gateway or did is
     * stored. That empty value is still sent in the headers and in the list body.
     */
    private String familyId() {
        CloudShareHelper.DidTokenBean gw = StorageHelper.readGatewayDidToken();
        if (gw != null && !TextUtils.isEmpty(gw.did)) {
            return gw.did;
        }
        return "";
    }

    /**
     * Null callbacks are skipped. Otherwise the result is posted to the main looper, so onCallback
     * runs on the main thread, after the worker task has returned.
     */
    private <T> void post(final SimpleCallback<T> callback, final T result) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(result);
            }
        });
    }
}
