package com.fenrofen.sdk;

import android.text.TextUtils;
import net.RequestParams;
import app.http.StringResponseCallback;
import app.prefs.PrefsStore;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenRoom;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.common.ServerType;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder2;
import io.reactivex.disposables.Disposable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CloudRecordManager {
    public static String baseHost = ServerType.OFFICIAL_GLOBAL;

    /**
     * serverType copies baseHost once, at class load, so reassigning baseHost later leaves
     * serverType unchanged.
     */
    public static String serverType = baseHost;
    public static CloudRecordManager instance = null;
    public SessionCache httpClient = null;
    public Disposable disposable;
    public Disposable batchDisposable;
    public Disposable packageDisposable;
    public Disposable secondDisposable;
    public Disposable requestDisposable;

    /**
     * httpClient stays null when the SDK has no context yet, so anything using it must allow for
     * null.
     */
    public CloudRecordManager() {
        if (FenrofenSmartSdk.getContext() != null) {
            PrefsStore prefsStore = new PrefsStore(FenrofenSmartSdk.getContext());
            httpClient = new SessionCache(prefsStore);
            // Loads the stored user from prefs right after the client is built; getUserInfo calls
            // in the static methods depend on this instance.
            httpClient.getUserInfo();
        }
    }


    /**
     * 通过网关解绑子设备
     *
     * @param caller         调用模块
     * @param callback       回调
     * @param relayDeviceID  网关id
     * @param unbindDeviceID 解绑的设备id
     */
    public static void unbindChimeSubDevices(FenrofenUser caller, IStringResultCallback callback, String relayDeviceID, String unbindDeviceID) {
        // The map is raw and untyped, so put accepts any key/value pair; all keys here are plain
        // strings.
        HashMap params = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            // The same map is handed to fillUserParams and its return value is stored under
            // "phoneCode". When not logged in, both steps are skipped and the request carries no
            // user fields.
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        // fillCommonParams also receives the map; its return value is stored under "t". This runs
        // whether or not the user is logged in.
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        // A null id is left out of the request rather than sent as an empty value; the same
        // applies to deviceID below.
        if (relayDeviceID != null) {
            params.put("relayDeviceID", relayDeviceID);
        }
        if (unbindDeviceID != null) {
            params.put("deviceID", unbindDeviceID);
        }
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/pps/relay/device/unbinding").headers(SdkUtils.getOKHttpHeader("/pps/relay/device/unbinding"));
        Logger.i("请求参数:", GsonUtil.toJson(params));

        OkHttpRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = caller;
        paramRequest.enqueue(new StringResponseCallback((data, statusCode) -> {
            // 1001 is the only result code treated as success; every other code goes to onError
            // with the server's code and message. caller must be non-null because its class name
            // is read here, before either callback runs.
            if (ResultLogger.logResult(data, new StringBuilder("--->unbindChimeSubDevices:"), caller.getClass().getSimpleName()) == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * 工单评价
     *
     * @param caller      调用模块
     * @param callback    回调
     * @param workOrderNo 工单编号
     */
    public static void setCustomerJudge(FenrofenUser caller, IStringResultCallback callback, String workOrderNo) {
        // Same request shape as the unbinding call: login-dependent user fields, common fields,
        // partner id, then optional ids.
        HashMap params = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        // A null work order number is omitted, so the server gets no workOrderNo field at all.
        if (workOrderNo != null) {
            params.put("workOrderNo", workOrderNo);
        }
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/fenrofen/app/customer/work-order/judge").headers(SdkUtils.getOKHttpHeader("/fenrofen/app/customer/work-order/judge"));
        Logger.i("请求参数:", GsonUtil.toJson(params));

        OkHttpRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = caller;
        paramRequest.enqueue(new StringResponseCallback((data, statusCode) -> {
            // Logs under the fixed tag "tag" rather than the caller's class name, so caller is not
            // read in this callback.
            if (ResultLogger.logResult(data, new StringBuilder("--->setCustomerJudge: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }


    /****************************************家庭房间管理***********************************/

    /**
     * 添加设备到房间
     *
     * @param homeID            家庭id
     * @param roomID            房间id
     * @param addDeviceInfoList 要添加的设备
     * @param callback          回调
     * @param caller            调用模块
     */
    public static void addDeviceToRoom(String homeID, String roomID, List<CameraInfo> addDeviceInfoList, IStringResultCallback callback, FenrofenUser caller) {
        // The room endpoints take parameters from signWithUserToken rather than the login-checked
        // map used by the other requests.
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("homeID", homeID);
        requestParams.putParam("roomID", roomID);
        List<String> strList = new ArrayList();
        BaseJSONArray jsonArray = new BaseJSONArray();
        // Device ids are de-duplicated, keeping first-seen order. For example, devices A, B, A
        // send ["A","B"].
        if (addDeviceInfoList != null && addDeviceInfoList.size() > 0) {
            // The list is typed as CameraInfo but read as BaseDeviceInfo, since only getDeviceID
            // is needed.
            for (BaseDeviceInfo deviceInfo : addDeviceInfoList) {
                if (!strList.contains(deviceInfo.getDeviceID())) {
                    strList.add(deviceInfo.getDeviceID());
                    jsonArray.put(deviceInfo.getDeviceID());
                }
            }
        }
        // A null or empty device list still sends the field, as "[]".
        requestParams.putParam("deviceIDList", jsonArray.toString());
        // homeID and roomID appear in this log as familyId and roomId.
        Logger.i("tag", "--->" + "addDeviceToRoom" + "--start:" + FenrofenSmartSdk.apiServer + "/v1/app/home/room/device/distribution" + "; " + "familyId" + "-" + homeID + "; " + "roomId" + "-" + roomID + "; " + "deviceIDList" + "-" + jsonArray.toString());
        OkHttpRequest request2 = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v1/app/home/room/device/distribution").headers(SdkUtils.getOKHttpHeader("/v1/app/home/room/device/distribution")).addParams(requestParams.signWithUserToken());
        request2.tag = caller;
        request2.enqueue(new StringResponseCallback((data, statusCode) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->addDeviceToRoom:"), "tag") == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /***
     * 创建家庭
     * @param familyName  家庭名称
     * @param familyLoc   家庭地址
     * @param roomNameList 房间集合
     * @param callback    回调
     * @param caller      调用模块
     */
    public static void createFamily(String familyName, String familyLoc, List<FenrofenRoom> roomNameList, IStringResultCallback callback, FenrofenUser caller) {
        RequestParams requestParams = new RequestParams(5);
        requestParams.putParam("homeName", familyName);
        // A null location is sent as an empty string; familyName is passed through unchanged, null
        // included.
        requestParams.putParam("homePosition", familyLoc == null ? "" : familyLoc);
        BaseJSONArray jsonArray = new BaseJSONArray();
        // Room names are sent as given, with no de-duplication or null filtering.
        if (roomNameList != null && roomNameList.size() > 0) {
            for (FenrofenRoom fenrofenRoom : roomNameList) {
                jsonArray.put(fenrofenRoom.getRoomName());
            }
        } else {
            // With no rooms supplied, one room named "default" is sent, so the list always holds
            // at least one name.
            jsonArray.put("default");
        }
        requestParams.putParam("roomNameList", jsonArray.toString());
        Logger.i("tag", "--->" + "createFamily" + "--start:" + FenrofenSmartSdk.apiServer + "/v1/app/home/add" + "; " + "familyName" + "-" + familyName + "; " + "familyLocation" + "-" + familyLoc + "; " + "roomNameList" + "-" + jsonArray.toString());
        OkHttpRequest request2 = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v1/app/home/add").headers(SdkUtils.getOKHttpHeader("/v1/app/home/add")).addParams(requestParams.signWithUserToken());
        request2.tag = caller;
        request2.enqueue(new StringResponseCallback((data, statusCode) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->createFamily:"), "tag") == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * 获取人脸识别结果
     *
     * @param object               调用模块
     * @param stringResultCallback 回调
     * @param deviceId             设备id
     * @param faceImgKey           人脸图片文件名
     */
    public static void faceRecognition(FenrofenUser object, IStringResultCallback stringResultCallback, String deviceId, String faceImgKey) {
        HashMap params = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        if (deviceId != null) {
            params.put("deviceID", deviceId);
        }
        if (faceImgKey != null) {
            params.put("fileName", faceImgKey);
        }
        // The image is identified only by its file name; deviceId and faceImgKey are each omitted
        // when null.
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/fenrofen/app/face/aliyun/recognition").headers(SdkUtils.getOKHttpHeader("/fenrofen/app/face/aliyun/recognition"));
        Logger.i("请求参数:", GsonUtil.toJson(params));

        OkHttpRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = object;
        paramRequest.enqueue(new StringResponseCallback((data, statusCode) -> {
            // object must be non-null, since its class name is read before the result is
            // delivered.
            if (ResultLogger.logResult(data, new StringBuilder("--->faceRecognition:"), object.getClass().getSimpleName()) == 1001) {
                stringResultCallback.onSuccess(data.getResult());
            } else {
                stringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * 获取网关支持的铃声
     *
     * @param caller         调用模块
     * @param callback       回调
     * @param relayDeviceID  网关id
     */
    public static void getChimeRings(FenrofenUser caller, IStringResultCallback callback, String relayDeviceID) {
        HashMap params = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        // A null relayDeviceID is omitted; the request is sent anyway.
        if (relayDeviceID != null) {
            params.put("relayDeviceID", relayDeviceID);
        }
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/pps/relay/ring/list").headers(SdkUtils.getOKHttpHeader("/pps/relay/ring/list"));
        Logger.i("请求参数:", GsonUtil.toJson(params));

        OkHttpRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = caller;
        paramRequest.enqueue(new StringResponseCallback((data, statusCode) -> {
            // caller must be non-null here too, for the same reason as in the unbinding callback.
            if (ResultLogger.logResult(data, new StringBuilder("--->getChimeRings:"), caller.getClass().getSimpleName()) == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * 获取PayPal支付的token
     *
     * @param caller      调用模块
     * @param stringResultCallback 回调
     */
    public static void getPaypalClientToken(FenrofenUser caller, IStringResultCallback stringResultCallback) {
        HashMap params = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/ppstrongs/getPaypalClientToken.action").headers(SdkUtils.getOKHttpHeader("/ppstrongs/getPaypalClientToken.action"));
        Logger.i("请求参数:", GsonUtil.toJson(params));

        OkHttpRequest paramRequest = request.params(params, new boolean[0]);
        paramRequest.tag = caller;
        paramRequest.enqueue(new StringResponseCallback((data, statusCode) -> {
            // Success is tested on the raw code, bypassing ResultLogger, so this response is never
            // logged. On 1001 with no JSON object in the result, neither onSuccess nor onError is
            // called.
            if (data.getResultCode() == 1001) {
                BaseJSONObject jsonObject = data.getJsonResult();
                if (jsonObject != null)
                    stringResultCallback.onSuccess(jsonObject.optString("accessToken"));
            } else {
                stringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void getDeviceFirmwareVersion(FenrofenUser caller,
                                                IStringResultCallback callback, String deviceId) {
        HashMap params = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        // A null deviceId is omitted from the request.
        if (deviceId != null) {
            params.put("deviceID", deviceId);
        }

        OkHttpRequest request = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/ppstrongs/device/version")
                .headers(SdkUtils.getOKHttpHeader("/ppstrongs/device/version"));
        // Here the tag goes on the request before params() is applied, while the other methods tag
        // the object that params() returns.
        request.tag = caller;
        Logger.i("请求参数:", GsonUtil.toJson(params));

        request.params(params, new boolean[0]).enqueue(new StringResponseCallback((data, statusCode) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getDeviceFirmwareVersion:"), "tag") == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * 获取预设点云存储oss token key
     *
     * @param caller      调用模块
     * @param callback    回调
     * @param deviceID    设备id
     */
    public static void getPresetPointOssToken(FenrofenUser caller, IStringResultCallback callback, String deviceID) {
        RequestParams requestParams = new RequestParams(5);
        // A null or empty deviceID is left out, not sent as an empty value.
        if (!TextUtils.isEmpty(deviceID)) {
            requestParams.putParam("deviceID", deviceID);
        }
        // No other fields are added; the signed user token is the only other content of the
        // request.
        OkHttpRequest request1 = new RequestBuilder2(FenrofenSmartSdk.apiServer + "/v1/app/oss/upload/token/get").headers(SdkUtils.getOKHttpHeader("/v1/app/oss/upload/token/get")).addParams(requestParams.signWithUserToken());
        request1.tag = caller;
        request1.enqueue(new StringResponseCallback((data, statusCode) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getPresetPointOssToken: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void migrateAccount(FenrofenUser caller,
                                      IStringResultCallback callback,
                                      String userName,
                                      String userNameType) {
        // Account migration sends no login or common fields, only the two values below and the
        // path's headers.
        OkHttpRequest request = new GetRequest(FenrofenSmartSdk.apiServer + "/migrate");
        // userName is sent under the key "userID", and userNameType under "countryCode".
        request.httpParams.put("userID", userName, new boolean[0]);
        request.httpParams.put("countryCode", userNameType, new boolean[0]);
        OkHttpRequest headerRequest = request.headers(SdkUtils.getOKHttpHeader("/migrate"));
        headerRequest.tag = caller;
        headerRequest.enqueue(new StringResponseCallback((data, statusCode) -> {
            // As in the PayPal request, the code is checked directly, so this response is not
            // passed through ResultLogger.
            if (data.getResultCode() == 1001) {
                callback.onSuccess(data.getResult());
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    // 获取宠物信息
    public final void lambda$made$164(IStringResultCallback callback, ResponseData data, int statusCode) {
        // Each handler below takes the same arguments. It treats 1001 as success and passes any
        // other code and message to onError. statusCode is never read.
        if (ResultLogger.logResult(data, ResultTextAppender.appendResult(data, new StringBuilder("--->getLatestPetInfo: "), "--"), "UserRequestManager") == 1001)
            ResponseJsonDelivery.deliverJsonObject(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 单设备订单换绑
    public final void lambda$made$165(IStringResultCallback callback, ResponseData data, int statusCode) {
        // ResultCodeLogger logs and returns the code in one step. On success the raw result string
        // is delivered unchanged.
        if (ResultCodeLogger.logAndGetCode(data, "UserRequestManager", "--->oneDeviceOrderRebind: ") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 上传报警声音
    public final void lambda$made$166(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->uploadAlarmVoice: "), "UserRequestManager") == 1001)
            ResponseJsonDelivery.deliverJsonObject(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 获取最近的运动数据列表
    public final void lambda$made$167(IStringResultCallback callback, ResponseData data, int statusCode) {
        // On success, the "result" array is serialized back to a string; the other parts of the
        // JSON result are not delivered.
        if (ResultLogger.logResult(data, ResultTextAppender.appendResult(data, new StringBuilder("--->getLatestSportList: "), "--"), "UserRequestManager") == 1001)
            callback.onSuccess(data.getJsonResult().optBaseJSONArray("result").toString());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 设置飞燕警笛
    public final void lambda$made$168(IStringResultCallback callback, ResponseData data, int statusCode) {
        // On success, the raw result string is delivered with no field extraction, as in the other
        // set-style handlers.
        if (ResultLogger.logResult(data, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 上传日志
    public final void lambda$made$169(IStringResultCallback callback, ResponseData data, int statusCode) {
        // The result text is appended to the log before the code is checked, and the raw result is
        // delivered on success.
        if (ResultLogger.logResult(data, ResultTextAppender.appendResult(data, new StringBuilder("--->uploadAppLog: "), "--"), "UserRequestManager") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 查询4G设备绑定信息接口
    public final void lambda$made$170(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, ResultTextAppender.appendResult(data, new StringBuilder("--->get4GDeviceBindMsg: "), "--"), "UserRequestManager") == 1001)
            ResponseJsonDelivery.deliverJsonObject(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 获取最近的wifi围栏数据
    public final void lambda$made$171(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, ResultTextAppender.appendResult(data, new StringBuilder("--->getLatestWifiFenceList: "), "--"), "UserRequestManager") == 1001)
            ResponseJsonDelivery.deliverJsonObject(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 申请订单退款
    public final void lambda$made$172(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultCodeLogger.logAndGetCode(data, "UserRequestManager", "--->orderRequestRefund: ") == 1001) {
            // The refund id is read from result.refundId. If that path is missing or not an
            // object, the raw result string is delivered instead, so success still reaches the
            // caller.
            try {
                callback.onSuccess(data.getJsonResult().optBaseJSONObject("result").optString("refundId"));
            } catch (Exception e) {
                callback.onSuccess(data.getResult());
            }

        } else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 设置月亮标记
    public final void lambda$made$173(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->setMarkMoon: "), "UserRequestManager") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 上传宝宝声音
    public final void lambda$made$174(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->uploadBabyVoice: "), "UserRequestManager") == 1001)
            ResponseJsonDelivery.deliverJsonObject(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 获取体征监测数据
    public final void lambda$made$175(IStringResultCallback callback, ResponseData data, int statusCode) {
        // The Mrda data handlers pass "result" through JsonResultDelivery, while the upload and
        // query handlers use ResponseJsonDelivery.
        if (ResultLogger.logResult(data, new StringBuilder("--->getMrdaMonitorData: "), "UserRequestManager") == 1001)
            JsonResultDelivery.deliverJsonString(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 撤销订单退款
    public final void lambda$made$176(IStringResultCallback callback, ResponseData data, int statusCode) {
        // Like the rebind handler, this logs through ResultCodeLogger and delivers the raw result
        // string.
        if (ResultCodeLogger.logAndGetCode(data, "UserRequestManager", "--->orderRevokeRefund: ") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 设置温度标记
    public final void lambda$made$177(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->setMarkTemperature: "), "UserRequestManager") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 上传设备升级log
    public final void lambda$made$178(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, ResultTextAppender.appendResult(data, new StringBuilder("--->uploadDeviceUpgradeLog: "), "--"), "UserRequestManager") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 获取运动数据
    public final void lambda$made$179(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->getMrdaMovementData: "), "UserRequestManager") == 1001)
            JsonResultDelivery.deliverJsonString(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 设置时间标记
    public final void lambda$made$180(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->setMarkTime: "), "UserRequestManager") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 获取每周运动数据
    public final void lambda$made$181(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->getMrdaMovementWeekData: "), "UserRequestManager") == 1001)
            JsonResultDelivery.deliverJsonString(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 播放音乐控制
    public final void lambda$made$182(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->playMusicControl: "), "UserRequestManager") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 设置机械门铃开关
    public final void lambda$made$183(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->setMechanicalChimeEnable: "), "UserRequestManager") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    //  意见反馈--其他问题反馈
    public final void lambda$made$184(IStringResultCallback callback, ResponseData data, int statusCode) {
        // The separator here is "---", while the other handlers that append result text use "--".
        if (ResultLogger.logResult(data, ResultTextAppender.appendResult(data, new StringBuilder("--->uploadOtherProblemFeedback: "), "---"), "UserRequestManager") == 1001)
            callback.onSuccess(data.getResult());
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 获取综合数据
    public final void lambda$made$185(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->getMrdaOverviewData: "), "UserRequestManager") == 1001)
            JsonResultDelivery.deliverJsonString(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    // 上传宠物语音信箱
    public final void lambda$made$186(IStringResultCallback callback, ResponseData data, int statusCode) {
        if (ResultLogger.logResult(data, new StringBuilder("--->uploadPetVoiceMail: "), "UserRequestManager") == 1001)
            ResponseJsonDelivery.deliverJsonObject(data, "result", callback);
        else
            callback.onError(data.getResultCode(), data.getErrorMessage());
    }
}
