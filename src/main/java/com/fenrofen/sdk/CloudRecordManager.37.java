package com.fenrofen.sdk;
import android.text.TextUtils;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.DeviceAlarmMessage;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.ICloudPackageCallback;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.DesUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONObject;

public final class CloudRecordManager {

    public static CloudRecordManager instance;
    public Disposable disposable;
    public Disposable requestDisposable;
    public Disposable packageDisposable;
    public SessionCache httpClient;

    public final void setAnimalDetectionSensitivity(int type, final String snNum, final int sensitivity, FenrofenUser user, final AnimalDetLevelCallback callback) {
        if (type == 2) {
            BaseJSONObject jObject = JsonHelper.buildIntJson(sensitivity, "317");
            BaseJSONObject bObject = ShadowJsonHelper.wrap(jObject, "desired");
            BaseJSONObject shadowJson = new BaseJSONObject();
            shadowJson.put("state", bObject);
            final StringPostTask stringPostTask = new StringPostTask(new AnimalSensitivityShadowCallback(callback));
            stringPostTask.execute(new Void[0]);

        } else if (type == 3) {
            BaseJSONObject object = JsonHelper.buildIntJson(sensitivity, "317");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, object, snNum);
        } else {
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream printStream = System.out;
                RegionParamFiller.putRegion(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, TokenLogFiller.appendToken(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, params,
                        "userID"), "phoneCode", params);
            }

            params.put("t", CommonParamsFiller.fillPhoneParams(params, "phoneType", "appVer", "appVerCode", "lngType"));

            String iotParam = JsonParamsHelper.buildIotParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "317", sensitivity);
            if (iotParam != null) {
                params.put("", iotParam);
            }
            StringBuilder stringBuilder = LogHelper.logAndCreateBuilder("--->setAnimalDetectionSensitivity: snNum-", snNum, sensitivity, ",sensitivity-", "UserRequestManager");
            stringBuilder.append(FenrofenSmartSdk.apiServer);
            String uri = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getUserInfo2().getCountryCode()}, stringBuilder);
            final HttpRequestHolder.HttpGetRequest httpGetRequest = new HttpRequestHolder.HttpGetRequest(uri);
            HashMap hashMap = new HashMap<>();
            UserInfo userInfo5 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                hashMap.put("userToken", userInfo5.getUserToken());
                PrintStream printStream = System.out;
                RegionParamFiller.putRegion(userInfo5, "countryCode",
                        UserIdParamFiller.putUserId(userInfo5, TokenLogFiller.appendToken(userInfo5, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                        "userID"), "phoneCode", hashMap);
            }
            hashMap.put("t", CommonParamsFiller.fillPhoneParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putSourceAndLog(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, hashMap, "请求参数:");
            HttpRequestHolder.HttpGetRequest httpHeader = (HttpRequestHolder.HttpGetRequest) RequestHelper.applyHeaders(this, hashMap, httpGetRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall responseCallback = httpHeader.params(params, new boolean[0]);
            responseCallback.tag = user;
            responseCallback.execute(new UserStorage.ResponseCallbackWrapper((response, code) -> this.handleSetAnimalSensitivityResult(callback, response, code)));
        }
    }

    public final void bindThirdLoginEmail(FenrofenUser user, final IStringResultCallback callback, String email, String verificationCode, String password) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(5);

        // 使用局部变量存储公共时间戳和URI路径
        long timestamp = System.currentTimeMillis();
        String uri = "/v2/app/third/login/bind/email";

        params.putParam("emailAccount", SdkUtils.encodeParam(email, uri, timestamp));
        params.putParam("localTime", String.valueOf(timestamp));
        if (SdkUtils.isEncrypt) {
            params.putParam("verificationCode", SdkUtils.encodeParam(verificationCode, uri, timestamp));
        } else {
            params.putParam("verificationCode", verificationCode);
        }

        try {
            params.putParam("password", DesUtils.encode(password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.i("tag", "--->bindThirdLoginEmail: emailAccount--" + email);

        String url = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, uri);
        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpPostRequest(url)
                .headers(SdkUtils.getOKHttpHeader(uri))
                .formParams(params.build());
        request.tag = user;
        request.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> handleBindThirdLoginEmailResult(callback, data, code)));
    }


    public final void getAppConfig(Object obj, int oldCloudVersion, final IBaseModelCallback baseModel) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(5);
        params.putParam("oldCloudVersion", String.valueOf(oldCloudVersion));

        String url = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v2/app/cfg");
        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpPostRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v2/app/cfg"))
                .formParams(params.build());
        request.tag = obj;
        request.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> handleAppConfigResult(baseModel, data, code)));
    }

    public static void getAlertMsgWithVideo(final boolean isDoorLock, final long deviceId, String day, String index, int direction, final int eventType, int[] aiTypes, String[] tagNames, int[] eventTypes, int eventTypeTotalSwitch, final IDeviceAlarmMessagesCallback iDeviceAlarmMessagesCallback, FenrofenUser user) {
        final UserStorage.RequestParams requestParams = new UserStorage.RequestParams(5);
        requestParams.putParam("deviceID", String.valueOf(deviceId));
        requestParams.putParam("day", day);
        requestParams.putParam("index", String.valueOf(index));
        requestParams.putParam("direction", String.valueOf(direction));
        if (eventTypes == null || eventTypes.length <= 0) {
            if (eventType > 0) {
                Logger.i("--->getAlertMsgWithVideo--tagName:", String.valueOf(eventType));
                requestParams.putParam("eventType", String.valueOf(eventType));
            }
        } else {
            Logger.i("--->getAlertMsgWithVideo--tagName:", GsonUtil.toJson(eventTypes));
            requestParams.putParam("eventTypeList", GsonUtil.toJson(eventTypes));
        }
        if (aiTypes != null && aiTypes.length > 0) {
            Logger.i("--->getAlertMsgWithVideo--aiType:", GsonUtil.toJson(aiTypes));
            requestParams.putParam("aiType", GsonUtil.toJson(aiTypes));
        }
        if (tagNames != null && tagNames.length > 0) {
            Logger.i("--->getAlertMsgWithVideo--tagName:", GsonUtil.toJson(tagNames));
            requestParams.putParam("tagNameList", GsonUtil.toJson(tagNames));
        }
        if (eventTypeTotalSwitch > 0) {
            requestParams.putParam("eventTypeTotalSwitch", String.valueOf(eventTypeTotalSwitch));
        }

        String apiPath = isDoorLock ? "/v1/app/doorlock/event/list" : "/v3/app/event/list";

        String fullUrl = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, apiPath);

        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpPostRequest(fullUrl)
                .headers(SdkUtils.getOKHttpHeader(apiPath))
                .formParams(requestParams.build());
        request.tag = user;
        request.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> {
            if (ResponseLogUtil.logAndGetCode(data, "tag", "--->getAlertMsgWithVideo:") == 1001) {
                BaseJSONObject jsonResult = data.getJsonResult();

                CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.setDeviceID(String.valueOf(deviceId));
                cameraInfo.setRegion(jsonResult.optString("region", ""));
                cameraInfo.setTimeZone(jsonResult.optString("timeZone"));
                cameraInfo.setIotType(jsonResult.optInt("iotType", -1));
                cameraInfo.setCloudType(jsonResult.optInt("cloudType", -1));
                cameraInfo.setAwsThingName(jsonResult.optString("awsThingName", ""));
                cameraInfo.setAwsCloudCompat(jsonResult.optInt("awsCloudCompat", -1));
                cameraInfo.setBindingTy(jsonResult.optString("cloudStatus", "N"));
                cameraInfo.setHostKey(jsonResult.optString("hostKey", "admin"));
                cameraInfo.setNvrPort(jsonResult.optInt("nvrPort", -1));
                cameraInfo.setDeviceUUID(jsonResult.optString("uuid", ""));
                cameraInfo.setNvrUUID(jsonResult.optString("nvrUUID", ""));
                cameraInfo.setNvrKey(jsonResult.optString("nvrKey", ""));
                cameraInfo.setAsFriend(jsonResult.optBoolean("asFriend", false));
                cameraInfo.setSnNum(jsonResult.optString("snNum", ""));
                cameraInfo.setDeviceIcon(jsonResult.optString("deviceTypeName", ""));
                cameraInfo.setDevTypeID(jsonResult.optInt("devTypeID", 2));
                cameraInfo.setUpdatePersion(jsonResult.optString("updatePersion", "N"));
                cameraInfo.setRelayLicenseID(jsonResult.optString("relayLicenseID", ""));
                cameraInfo.setProtocolVersion(jsonResult.optInt("protocolVersion", 1));
                cameraInfo.setCloudStatus(jsonResult.optInt("cloudstatus", 0));
                cameraInfo.setHostKey1(jsonResult.optString("hostKey1", ""));
                cameraInfo.setDeviceVersionID(jsonResult.optString("deviceVersionID", ""));
                cameraInfo.setInitstring(jsonResult.optString("p2pInit", ""));
                cameraInfo.setDeviceP2P(jsonResult.optString("deviceP2P", ""));

                // 针对 P2P 设置具体的参数工厂
                String p2p = cameraInfo.getDeviceP2P();
                cameraInfo.setFactory("ppcs".equals(p2p) ? 9 : 3);

                cameraInfo.setUserID(Long.valueOf(jsonResult.optString("userID", "")));
                cameraInfo.setUserAccount(jsonResult.optString("userAccount", ""));
                cameraInfo.setTp(jsonResult.optString("tp", ""));
                cameraInfo.setAlarmImgOSSState(jsonResult.optInt("state", 0));
                cameraInfo.setFrequentAlarm(1 == jsonResult.optInt("alarmMsgState", 0));
                cameraInfo.setDeviceName(jsonResult.optString("deviceName", ""));
                cameraInfo.setHistoryEventEnable(jsonResult.optLong("historyEventEnable", 0));
                cameraInfo.setCloudEndTime(jsonResult.optLong("cloudEndTime", 0));

                // 解析能力位
                JsonUtil.getCameraCapability(cameraInfo, jsonResult);

                // 从 eventTypeTotalInfo 节点提取各告警类型的总数
                if (jsonResult.has("eventTypeTotalInfo")) {
                    JSONObject bsObject = jsonResult.optJSONObject("eventTypeTotalInfo");
                    Iterator<String> keys = bsObject.keys();
                    HashMap<String, Integer> hashMap = new HashMap<>();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        hashMap.put(next, Integer.valueOf(bsObject.optInt(next)));
                    }
                    cameraInfo.setEventTypeTotalInfo(hashMap);
                }

                // 抽出 alertMsg 列表
                BaseJSONArray jsonArray = jsonResult.optBaseJSONArray("alertMsg");
                ArrayList<DeviceAlarmMessage> alarmInfos = JsonUtil.getAlarmMessageInfos(jsonArray, jsonResult.optString("uuid", ""));

                jsonResult.optInt("deviceStatus", 0);

                // 回调给上层显示
                iDeviceAlarmMessagesCallback.onSuccess(alarmInfos, cameraInfo);

            } else {
                iDeviceAlarmMessagesCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void getWarnEventList(FenrofenUser user, final IBaseModelCallback callback, String deviceId, String month) {
        final UserStorage.RequestParams params = RequestParamsFactory.create("deviceID", deviceId, 5, "month", month);

        String url = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/event/list/warn");
        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpPostRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v3/app/event/list/warn"))
                .formParams(params.build());
        request.tag = user;
        request.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> {
            if (data.getResult() != null) {
                if (data.getResultCode() == 1001) {
                    callback.onSuccess(data);
                } else {
                    callback.onFailed(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                callback.onFailed(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public static void deleteEventsByIndex(String deviceId, List indexList, final IResultCallback callback, FenrofenUser user) {
        BaseJSONArray jsonArray = new BaseJSONArray();
        for (int position = 0; position < indexList.size(); position++) {
            jsonArray.put(indexList.get(position));
        }
        final UserStorage.RequestParams params = new UserStorage.RequestParams(5);
        params.putParam("indexList", jsonArray.toString());
        params.putParam("deviceID", deviceId);

        String url = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/event/delete/index");
        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpPostRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v3/app/event/delete/index"))
                .formParams(params.build());
        request.tag = user;
        request.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> {
            if (data.getResultCode() == 1001) {
                callback.onSuccess();
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    public final void getCloudStoragePackageInfo(String payType, final IServicePackageCallback iServicePackageCallback, FenrofenUser user) {
        UserStorage.RequestParams requestParams = new UserStorage.RequestParams(5);
        if (!TextUtils.isEmpty(payType)) {
            requestParams.putParam("payType", payType);
        }
        Logger.i("UserRequestManager", "--->getCloudStoragePackageInfo--payType: ", payType);

        String url = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v3/app/cloud/package/info");
        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpPostRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v3/app/cloud/package/info"))
                .formParams(requestParams.build());
        request.tag = user;
        request.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> handleCloudStoragePackageResult(iServicePackageCallback, data, code)));
    }

    public final void getCloud1PackageInfo(int payType, String deviceId, final ICloudPackageCallback iCloudPackageCallback, FenrofenUser user) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(5);

        params.putParam("payType", String.valueOf(payType));
        params.putParam("deviceID", deviceId);
        params.putParam("supportDiscounts", "1");
        params.putParam("supportSubscription", "1");

        String path = "/v3/app/cloudv1/package/select";
        Logger.i("UserRequestManager", "--->getCloud1PackageInfo--serverType: ", payType + "; deviceID: " + deviceId);

        String apiUrl = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, path);

        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpPostRequest(apiUrl)
                .headers(SdkUtils.getOKHttpHeader(path))
                .formParams(params.build());
        request.tag = user;
        request.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> handleCloud1PackageResult(iCloudPackageCallback, data, code)));
    }

    public final void setAntiJamming(int type, String snNum, int antiJamming
            , FenrofenUser user, final AntiJammingCallback callback) {
        if (type == 2) {
            BaseJSONObject stateJson = new BaseJSONObject();
            BaseJSONObject valueJson = JsonHelper.buildIntJson(antiJamming, "223");
            BaseJSONObject desiredJson = ShadowJsonHelper.wrap(valueJson, "desired");
            stateJson.put("state", desiredJson);
            final StringPostTask task = new StringPostTask(new AntiJammingShadowCallback(callback));
            task.execute(new Void[0]);
            return;
        } else if (type == 3) {
            BaseJSONObject jo = new BaseJSONObject();
            jo.put("223", antiJamming);
            setDeviceConfig(null, callback, jo, snNum);
            return;
        }
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("userToken", userInfo.getUserToken());
            final PrintStream printStream = System.out;
            RegionParamFiller.putRegion(userInfo, "countryCode",
                    UserIdParamFiller.putUserId(userInfo, TokenLogFiller.appendToken(userInfo, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap,
                    "userID"), "phoneCode", hashMap);
        }
        hashMap.put("t", CommonParamsFiller.fillPhoneParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        final BaseJSONObject iotJson = JsonParamBuilder.buildJsonParam(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, "223", antiJamming);
        final String iotParam = iotJson.toString();
        if (iotParam != null) {
            hashMap.put("", iotParam);
        }
        final StringBuilder urlBuilder = JsonLogHelper.logJson(iotJson, new StringBuilder("--->setAntiJamming: "), "tag")
                .append(FenrofenSmartSdk.apiServer);
        final String format = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getUserInfo2().getCountryCode()}, urlBuilder);

        final HttpRequestHolder.HttpGetRequest httpGetRequest = new HttpRequestHolder.HttpGetRequest(format);
        HashMap hashMap4 = new HashMap<>();
        UserInfo userInfo5 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            hashMap4.put("userToken", userInfo5.getUserToken());
            PrintStream printStream = System.out;
            RegionParamFiller.putRegion(userInfo5, "countryCode",
                    UserIdParamFiller.putUserId(userInfo5, TokenLogFiller.appendToken(userInfo5, new StringBuilder("userInfoToken:"), printStream, "userInfoID:"), printStream, hashMap4,
                    "userID"), "phoneCode", hashMap4);
        }
        hashMap4.put("t", CommonParamsFiller.fillPhoneParams(hashMap4, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putSourceAndLog(hashMap4, "sourceApp", FenrofenSmartSdk.partnerId, hashMap4, "请求参数:");
        HttpRequestHolder.HttpGetRequest httpHeader = (HttpRequestHolder.HttpGetRequest) RequestHelper.applyHeaders(this, hashMap4, httpGetRequest);
        Logger.i("请求参数:", GsonUtil.toJson(hashMap));
        HttpRequestHolder.HttpRequestCall responseCallback = httpHeader.params(hashMap, new boolean[0]);
        responseCallback.tag = user;
        responseCallback.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> {
            if (ResponseCodeLogger.logWithPrefix(data, new StringBuilder("--->setAntiJamming: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void getServerPackageInfo(int serverType, int payType, String countryCode, final IServicePackageCallback callback, FenrofenUser user) {
        final UserStorage.RequestParams requestParams = new UserStorage.RequestParams(5);
        requestParams.putParam("payType", String.valueOf(payType));
        requestParams.putParam("countryCode", countryCode);
        requestParams.putParam("supportDiscounts", "1");

        String uriPath;
        if (serverType == 0) {
            uriPath = "/v4/app/cloud/package/info";
        } else {
            uriPath = "/v3/app/ai/order/package/info";
        }

        Logger.i("UserRequestManager", "--->getServerPackageInfo--serverType: ", serverType + "; payType: " + payType + "; countryCode: " + countryCode);

        String fullUrl = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, uriPath);

        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpPostRequest(fullUrl)
                .headers(SdkUtils.getOKHttpHeader(uriPath))
                .formParams(requestParams.build());
        request.tag = user;
        request.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> handleServerPackageResult(callback, data, code)));
    }

    public final void getMusicPlayList(final IGetMusicListCallback iGetMusicListCallback, FenrofenUser fenrofenUser) {
        String uri = "/ppstrongs/musicPlayList";
        String fullUrl = StringJoinHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, uri);

        final HttpRequestHolder.HttpRequestCall httpGetRequest = new HttpRequestHolder.HttpGetRequest(fullUrl);
        HashMap hashMap = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();

        if (FenrofenUser.getInstance().isLogin()) {
            hashMap.put("phoneCode", UserParamsFiller.fill(userInfo, "userToken", "userID", "countryCode", hashMap));
        }
        hashMap.put("t", CommonParamsFiller.fillPhoneParams(hashMap, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putSourceAndLog(hashMap, "sourceApp", FenrofenSmartSdk.partnerId, hashMap, "请求参数:");
        HttpRequestHolder.HttpRequestCall getRequest = httpGetRequest.params(hashMap, new boolean[0]).headers(SdkUtils.getOKHttpHeader(uri));
        getRequest.cacheMode = 0;
        getRequest.tag = fenrofenUser;

        getRequest.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> handleMusicListResult(iGetMusicListCallback, data, code)));
    }

    public final void getAllServerPackageInfo(int packageType, String deviceIdList, int bindDeviceNum, String uuid, String saleId, String subMealTypeList, final IServicePackageCallback serverCallback, FenrofenUser fenrofenUser) {
        final UserStorage.RequestParams params = new UserStorage.RequestParams(5);
        params.putParam("packageType", "" + packageType);

        if (TextUtils.isEmpty(uuid)) {
            if (!TextUtils.isEmpty(deviceIdList)) {
                params.putParam("deviceIdList", deviceIdList);
            }
        } else {
            params.putParam("uuid", uuid);
        }
        params.putParam("versionFlag", "v4");
        params.putParam("supportDiscounts", "1");
        if (packageType == 0 || packageType == 1) {
            params.putParam("supportSameSubs", "1");
        }
        if (!TextUtils.isEmpty(subMealTypeList)) {
            params.putParam("subMealTypeList", subMealTypeList);
        }
        if (packageType == 2) {
            params.putParam("supportMoreCurrency", "1");
            params.putParam("filter4gAttrPackage", "true");
            params.putParam("aiType", "1");
            if (bindDeviceNum > 0) {
                params.putParam("bindDeviceNum", "" + bindDeviceNum);
            }
        }
        if (!TextUtils.isEmpty(saleId)) {
            params.putParam("saleId", saleId);
        }

        // 先记录请求日志，再拼接完整地址
        String fullUrl = StringJoinHelper.join(LogAppendHelper.appendAndLog(new StringBuilder("--->getAllServerPackageInfo--packageType: ").append(packageType)
                .append("; deviceIdList: ").append(deviceIdList).append("; uuid: ").append(uuid).append("; bindDeviceNum: ")
                .append(bindDeviceNum).append("; saleId: "), saleId, "; subMealTypeList: ", subMealTypeList, "UserRequestManager"),
                FenrofenSmartSdk.apiServer, "/v1/app/package/info/get");

        HttpRequestHolder.HttpRequestCall request = new HttpRequestHolder.HttpPostRequest(fullUrl)
                .headers(SdkUtils.getOKHttpHeader("/v1/app/package/info/get"))
                .formParams(params.build());
        request.tag = fenrofenUser;
        request.execute(new UserStorage.ResponseCallbackWrapper((data, code) -> handleAllServerPackageResult(serverCallback, data, code)));
    }
}
