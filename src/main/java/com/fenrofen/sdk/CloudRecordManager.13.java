package com.fenrofen.sdk;
import android.text.TextUtils;
import http.RequestParams;
import app.http.StringResponseCallback;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.AiSearchResultBean;
import com.fenrofen.sdk.bean.AiSearchStatusBean;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAiSearchMessagesCallback;
import com.fenrofen.sdk.callback.IAiSearchStatusCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import request.GetRequest;
import request.OkHttpRequest;
import request.RequestBuilder2;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Cloud, AI search, pet and device-setting requests. Each device setter branches on iotType: 2
 * starts a StringPostTask, 3 goes through the device-config path, and any other value sends a GET
 * to /fenrofen/app/iot/model/set with iotType=4 fixed in the query. Across the class, result code
 * 1001 is the only code routed to onSuccess.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public Disposable disposable;

    public Disposable requestDisposable;
    public SessionCache httpClient;

    /**
     * Requests the state of key "863". iotType 2 builds a "state"/"desired" payload with a
     * timestamp, 3 asks IotDeviceRequests for the config of "863", and every other iotType goes
     * through the HTTP branch.
     */
    public final void setIotDesiredState(int iotType, String deviceSn, FenrofenUser fenrofenUser, BabyStatusCallback babyStatusCallback2) {
        if (iotType == 2) {
            long currentTimeMillis = System.currentTimeMillis();
            String timeStamp = String.valueOf(currentTimeMillis);
            BaseJSONArray baseJSONArray = new BaseJSONArray();
            baseJSONArray.put("863");
            baseJSONArray.put(timeStamp);
            BaseJSONObject reportJson = new BaseJSONObject();
            // The "809" value is the array serialized to text, so the receiver gets a string such
            // as "[\"863\",\"1234\"]", not a nested JSON array.
            reportJson.put("809", baseJSONArray.toString());
            StringBuilder append = new StringBuilder();
            append.append(currentTimeMillis);
            append.append("-809-");
            append.append(getUserInfo2().getUserID());
            // The "1000" value has the form millis-809-userID, so a call at 1234 ms by user 42
            // gives "1234-809-42".
            reportJson.put("1000", append.toString());
            BaseJSONObject desiredJson = new BaseJSONObject();
            desiredJson.put("desired", reportJson);
            BaseJSONObject stateJson = new BaseJSONObject();
            stateJson.put("state", desiredJson);
            new StringPostTask(new SettingsFailureRelay(babyStatusCallback2)).execute(new Void[0]);
        } else if (iotType == 3) {
            ArrayList arrayList = new ArrayList();
            arrayList.add("863");
            IotDeviceRequests.getInstance().getDeviceConfig(deviceSn, arrayList, false, 0, babyStatusCallback2);
        }
        else
        {
            BaseJSONArray baseJSONArray = new BaseJSONArray();
            baseJSONArray.put("863");
            BaseJSONObject basicPostParam = new BaseJSONObject();
            basicPostParam.put("809", baseJSONArray.toString());
            // Two maps are built the same way. putJsonParams2 becomes the request parameters
            // through putParams, and rsaPostParam only feeds buildHeaderRequest. A field added to
            // one of them does not reach the other.
            HashMap putJsonParams2 = new HashMap();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            // Token, user ID and country fields are added only for a logged-in user. A logged-out
            // call still goes out, carrying only the common fields and sourceApp.
            if (FenrofenUser.getInstance().isLogin()) {
                putJsonParams2.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamWriter.putCountryParams(userInfo, "countryCode",
                        UserIdParamWriter.putUserId(userInfo, TokenLogger.printToken(userInfo,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, putJsonParams2, "userID"),
                        "phoneCode", putJsonParams2);
            }
            // fillCommonParams is given the map and the field names first, and its return value is
            // then stored under "t". The "t" entry is therefore written after those fields.
            putJsonParams2.put("t", CommonParamsFiller.fillCommonParams(putJsonParams2, "phoneType", "appVer", "appVerCode", "lngType"));
            putJsonParams2.put("sourceApp", FenrofenSmartSdk.partnerId);
            String rsaPutString = basicPostParam.toString();
            if (rsaPutString != null) {
                // The JSON payload is sent under an empty-string key, not a named parameter.
                putJsonParams2.put("", rsaPutString);
            }
            StringBuilder append = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // The arguments fill the placeholders by position: %1$s is the serial and %2$s the
            // country code. For sn ABC and country US the URL becomes apiServer +
            // "/fenrofen/app/iot/model/set?sn=ABC&iotType=4&countryCode=US". The iotType passed in by
            // the caller never appears in this URL.
            String apiPath = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceSn, getUserInfo2().getCountryCode()}, append);
            GetRequest getRequest = new GetRequest(apiPath);
            HashMap rsaPostParam = new HashMap();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                rsaPostParam.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                CountryParamWriter.putCountryParams(userInfo1, "countryCode",
                        UserIdParamWriter.putUserId(userInfo1, TokenLogger.printToken(userInfo1,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, rsaPostParam, "userID"),
                        "phoneCode", rsaPostParam);
            }
            rsaPostParam.put("t", CommonParamsFiller.fillCommonParams(rsaPostParam, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(rsaPostParam, "sourceApp", FenrofenSmartSdk.partnerId, rsaPostParam, "请求参数:");
            // Headers are derived from the second map before the parameters are attached.
            // Attaching the parameters first would not change which map the headers come from.
            OkHttpRequest okHttpRequest = (GetRequest) RequestHelper.buildHeaderRequest(this, rsaPostParam, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(putJsonParams2));
            OkHttpRequest okHttpRequest2 = (GetRequest) okHttpRequest.putParams(putJsonParams2, new boolean[0]);
            // HTTP requests here are tagged with the caller's FenrofenUser. postWebRequest and
            // uploadAppLog tag with this manager instead.
            okHttpRequest2.tag = fenrofenUser;
            okHttpRequest2.execute(new StringResponseCallback((data, code) -> {
                // logResult returns the code that is compared with 1001. Every other code goes to
                // onError with the response's code and message.
                if (ResultLogger.logResult(data, new StringBuilder("--->getSDCardInfo--IOT: "), "tag") == 1001) {
                    babyStatusCallback2.onSuccess(data.getResult());
                } else {
                    babyStatusCallback2.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    /**
     * Sets the volume under key "152". For iotType 3, the camera info comes from the FenrofenUser
     * singleton, not from the fenrofenUser argument.
     */
    public final void setSpeakVolume(int iotType, String dsn, int value, FenrofenUser fenrofenUser, SpeakVolumeCallback speakVolumeCallback) {
        if (iotType == 2) {
            BaseJSONObject buildIntJson = JsonHelper.buildIntJson(value, "152");
            buildIntJson = ShadowJsonHelper.wrap(buildIntJson, "desired");
            BaseJSONObject rsaPutJsonParams = new BaseJSONObject();
            rsaPutJsonParams.put("state", buildIntJson);
            new StringPostTask(new SpeakVolumeFailureForwarder(speakVolumeCallback)).execute(new Void[0]);
        } else if (iotType == 3) {
            BaseJSONObject buildIntJson = JsonHelper.buildIntJson(value, "152");
            IotDeviceRequests m1 = IotDeviceRequests.getInstance();
            // getClass() throws NullPointerException here if getInstance returned null, before
            // setDeviceConfigForCamera is reached.
            m1.getClass();
            m1.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), speakVolumeCallback, buildIntJson, dsn);
        }
        else
        {
            HashMap putJsonParams2 = new HashMap();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                putJsonParams2.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamWriter.putCountryParams(userInfo, "countryCode",
                        UserIdParamWriter.putUserId(userInfo, TokenLogger.printToken(userInfo,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, putJsonParams2, "userID"),
                        "phoneCode", putJsonParams2);
            }
            putJsonParams2.put("t", CommonParamsFiller.fillCommonParams(putJsonParams2, "phoneType", "appVer", "appVerCode", "lngType"));
            // buildParamJson receives the map together with sourceApp and the "152"/value pair.
            // The string it returns is then stored under the empty key.
            String rsaPutJsonParams = JsonParamsHelper.buildParamJson(putJsonParams2, "sourceApp", FenrofenSmartSdk.partnerId, "152", value);

            if (rsaPutJsonParams != null) {
                putJsonParams2.put("", rsaPutJsonParams);
            }

            // 生成API地址
            StringBuilder innerReportedWrapper = LogHelper.logAndCreateBuilder("--->setSpeakVolume: snNum-", dsn, value, ",volume-", "UserRequestManager").append(FenrofenSmartSdk.apiServer);

            String apiPath = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{dsn, getUserInfo2().getCountryCode()}, innerReportedWrapper);
            GetRequest serializer = new GetRequest(apiPath);

            HashMap rsaPostParam2 = new HashMap();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                rsaPostParam2.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                CountryParamWriter.putCountryParams(userInfo1, "countryCode",
                        UserIdParamWriter.putUserId(userInfo1, TokenLogger.printToken(userInfo1,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, rsaPostParam2, "userID"),
                        "phoneCode", rsaPostParam2);
            }
            rsaPostParam2.put("t", CommonParamsFiller.fillCommonParams(rsaPostParam2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(rsaPostParam2, "sourceApp", FenrofenSmartSdk.partnerId, rsaPostParam2, "请求参数:");
            OkHttpRequest okHttpRequest3 = (GetRequest) RequestHelper.buildHeaderRequest(this, rsaPostParam2, serializer);
            Logger.i("请求参数:", GsonUtil.toJson(putJsonParams2));
            OkHttpRequest okHttpRequest5 = (GetRequest) okHttpRequest3.putParams(putJsonParams2, new boolean[0]);
            okHttpRequest5.tag = fenrofenUser;
            // Result handling is delegated to onSpeakVolumeResult.
            okHttpRequest5.execute(new StringResponseCallback((data, code) -> onSpeakVolumeResult(speakVolumeCallback, data, code)));
        }

    }

    /**
     * The parameters map in order to keyword (str), sortType (i), pageNum (i2), deviceIDs (str2),
     * eigenvalues (str3), threshold (d), removeNum (i3) and msgId (str4). The page size is always
     * 20.
     */
    public static void searchAiMessages(String str, int i, int i2, String str2, String str3, double d, int i3, String str4, IAiSearchMessagesCallback iAiSearchMessagesCallback, FenrofenUser fenrofenUser) {
        RequestParams requestParams = new RequestParams(5);

        requestParams.putParam("pageNum", String.valueOf(i2));
        requestParams.putParam("pageSize", "20");
        requestParams.putParam("keyword", str);
        requestParams.putParam("sortType", String.valueOf(i));
        requestParams.putParam("deviceIDs", str2);
        if (!TextUtils.isEmpty(str3)) {
            requestParams.putParam("eigenvalues", str3);
        }
        // A threshold of 0.0 and a removeNum of 0 mean "not set" and are left out, so an actual
        // zero cannot be sent. Empty strings are likewise omitted for eigenvalues and msgId.
        if (d != 0.0d) {
            requestParams.putParam("threshold", String.valueOf(d));
        }
        if (i3 != 0) {
            requestParams.putParam("removeNum", String.valueOf(i3));
        }
        if (!TextUtils.isEmpty(str4)) {
            requestParams.putParam("msgId", str4);
        }
        String url = UrlHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/search/list");
        RequestBuilder2 requestBuilder22 = (RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/ai/search/list"));
        OkHttpRequest serializer = (RequestBuilder2) requestBuilder22.params(requestParams.signWithUserToken());
        serializer.tag = fenrofenUser;
        serializer.execute(new StringResponseCallback((data, code) -> {
            // There are three outcomes. 1001 is parsed into a result bean. 1225, 1226 and 4011 go
            // to onSearchStatus instead of onError. All other codes go to onError.
            if (data.getResultCode() == 1001) {
                AiSearchResultBean aiSearchResultBean = new AiSearchResultBean();
                BaseJSONObject optBaseJSONObject = data.getJsonResult().optBaseJSONObject("result");
                // The result's "uuid", or "" when absent, is passed along with the list to build
                // the message infos.
                aiSearchResultBean.setList(JsonUtil.getAlarmMessageInfos(optBaseJSONObject.optBaseJSONArray("list"), optBaseJSONObject.optString("uuid", "")));
                aiSearchResultBean.setMsgId(optBaseJSONObject.optString("msgId"));
                aiSearchResultBean.setThreshold(optBaseJSONObject.optDouble("threshold"));
                aiSearchResultBean.setRemoveNum(optBaseJSONObject.optInt("removeNum"));
                BaseJSONArray optBaseJSONArray = optBaseJSONObject.optBaseJSONArray("eigenvalues");
                ArrayList<String> arrayList = new ArrayList<>();
                // Eigenvalues are copied one by one into a List<String> for the bean.
                for (int index = 0; index < optBaseJSONArray.length(); index++) {
                    arrayList.add(optBaseJSONArray.getString(index));
                }
                aiSearchResultBean.setEigenvalues(arrayList);
                iAiSearchMessagesCallback.onSuccess(aiSearchResultBean);
            } else if (data.getResultCode() == 1225 || data.getResultCode() == 1226 || data.getResultCode() == 4011) {
                iAiSearchMessagesCallback.onSearchStatus(data.getResultCode());
            } else {
                iAiSearchMessagesCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Generic signed request to the path str. That same path is used both in the URL and for the
     * header. Keys and values are cast to String, so any other type throws ClassCastException
     * during the loop.
     */
    public final void postWebRequest(String str, Map map, IStringResultCallback iStringResultCallback) {
        RequestParams requestParams = new RequestParams(5);
        // With an empty map, only the signing fields from signWithUserToken are sent.
        if (!map.isEmpty()) {
            for (Object next : map.keySet()) {
                requestParams.putParam((String) next, (String) map.get(next));
                StringBuilder sb = new StringBuilder();
                sb.append("--->webRequest: ");
                sb.append((String) next);
                sb.append(": ");
                LogHelper2.logMessage(sb, (String) map.get(next), "UserRequestManager");
            }
        }
        // logRequestStart logs the start of the request and returns the builder. apiServer and str
        // are then joined onto it to form the URL.
        String url = UrlHelper.join(RequestLogHelper.logRequestStart(new StringBuilder("--->webRequest--start:"), FenrofenSmartSdk.apiServer, str,
                "UserRequestManager"), FenrofenSmartSdk.apiServer, str);
        RequestBuilder2 requestBuilder22 = (RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader(str));
        OkHttpRequest serializer = (RequestBuilder2) requestBuilder22.params(requestParams.signWithUserToken());
        serializer.tag = this;
        serializer.execute(new StringResponseCallback((data, code) -> onWebRequestResult(iStringResultCallback, data, code)));
    }

    /**
     * Sends str as the single "params" field to the log server.
     */
    public final void uploadAppLog(String str, IStringResultCallback iStringResultCallback) {
        // With no log server configured, the method returns after logging, and the callback is
        // never invoked.
        if (TextUtils.isEmpty(FenrofenSmartSdk.logServerNew)) {
            Logger.i("UserRequestManager", "--->uploadAppLog: url--isNull");
            return;
        }
        RequestParams requestParams = ResultFactory.createResult(5, "params", str);
        StringBuilder sb = new StringBuilder();
        sb.append("--->uploadAppLog: url--");
        sb.append(FenrofenSmartSdk.logServerNew);
        sb.append("/v3/app/clicks/logs");
        Logger.i("UserRequestManager", sb.toString());
        Logger.i("UserRequestManager", "--->uploadAppLog--params: ", str);
        String url = UrlHelper.join(new StringBuilder(), FenrofenSmartSdk.logServerNew, "/v3/app/clicks/logs");
        GetRequest getRequest = (GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader("/v3/app/clicks/logs"));
        OkHttpRequest serializer = (GetRequest) getRequest.params(requestParams.signWithUserToken());
        serializer.tag = this;
        serializer.execute(new StringResponseCallback((data, code) -> onUploadAppLogResult(iStringResultCallback, data, code)));
    }

    /**
     * Sends only the signing fields. The header is computed from the status path.
     */
    public static void getAiSearchStatus(IAiSearchStatusCallback iAiSearchStatusCallback, FenrofenUser fenrofenUser) {
        RequestParams requestParams = new RequestParams(5);
        String url = UrlHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/ai/search/status");
        RequestBuilder2 requestBuilder22 = (RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/ai/search/status"));
        OkHttpRequest serializer = (RequestBuilder2) requestBuilder22.params(requestParams.signWithUserToken());
        serializer.tag = fenrofenUser;
        serializer.execute(new StringResponseCallback((data, code) -> {
            if (data.getResultCode() == 1001) {
                BaseJSONObject jsonResult = data.getJsonResult();
                // A success whose JSON result is null reaches onSuccess(null), so callers must
                // accept a null bean.
                iAiSearchStatusCallback.onSuccess(jsonResult != null ? (AiSearchStatusBean) GsonUtil.fromJson(jsonResult.optString("result"), AiSearchStatusBean.class) : null);
            } else {
                iAiSearchStatusCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Every field is optional, and empty strings are not sent at all.
     */
    public static void savePetInfo(String breedId, String gender, String nickName, String year, String month, String day, String weight, String isNeutered, String avatar, String petId, IStringResultCallback iStringResultCallback, FenrofenUser fenrofenUser) {
        RequestParams requestParams = new RequestParams(5);
        if (!TextUtils.isEmpty(breedId)) {
            requestParams.putParam("breedId", breedId);
        }
        if (!TextUtils.isEmpty(gender)) {
            requestParams.putParam("gender", gender);
        }
        if (!TextUtils.isEmpty(nickName)) {
            requestParams.putParam("nickName", nickName);
        }
        // Age is sent only when year, month and day are all present, packed into one JSON string
        // such as {"year":"2","month":"3","day":"10"}. If any part is missing, the whole age is
        // omitted.
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
            BaseJSONObject baseJSONObject = JsonPairFactory.buildJsonPair("year", year, "month", month);
            baseJSONObject.put("day", day);
            requestParams.putParam("age", baseJSONObject.toString());
        }
        if (!TextUtils.isEmpty(weight)) {
            requestParams.putParam("weight", weight);
        }
        if (!TextUtils.isEmpty(isNeutered)) {
            requestParams.putParam("isNeutered", isNeutered);
        }
        if (!TextUtils.isEmpty(avatar)) {
            requestParams.putParam("avatar", avatar);
        }
        if (!TextUtils.isEmpty(petId)) {
            requestParams.putParam("petId", petId);
        }
        String url = UrlHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/pet/info/save");
        RequestBuilder2 requestBuilder22 = (RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/pet/info/save"));
        OkHttpRequest serializer = (RequestBuilder2) requestBuilder22.params(requestParams.signWithUserToken());
        serializer.tag = fenrofenUser;
        serializer.execute(new StringResponseCallback((data, code) -> {
            if (data.getResultCode() == 1001) {
                iStringResultCallback.onSuccess(data.getResult());
            } else {
                iStringResultCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * The setting is sent as {"enable":e,"mode":m} serialized to a string under "387". Enable 1
     * and mode 2 give "387":"{\"enable\":1,\"mode\":2}". All three branches use the same string
     * form.
     */
    public final void setRemainGrainDetect(int iotType, String deviceID, int enable, int mode, FenrofenUser fenrofenUser, SetRemainGrainDetectCallback setRemainGrainDetectCallback) {
        BaseJSONObject value = new BaseJSONObject();
        value.put("enable", enable);
        value.put("mode", mode);
        if (iotType == 2) {
            BaseJSONObject reportJson = new BaseJSONObject();
            reportJson.put("387", value.toString());
            BaseJSONObject desiredJson = new BaseJSONObject();
            desiredJson.put("desired", reportJson);
            BaseJSONObject stateJson = new BaseJSONObject();
            stateJson.put("state", desiredJson);
            new StringPostTask(new RemainGrainDetectFailureForwarder(setRemainGrainDetectCallback)).execute(new Void[0]);
        } else if (iotType == 3) {
            BaseJSONObject reportJson = new BaseJSONObject();
            reportJson.put("387", value.toString());
            // Camera info is passed as null, unlike setSpeakVolume, which passes the singleton's
            // camera info.
            setDeviceConfigForCamera(null, setRemainGrainDetectCallback, reportJson, deviceID);
        } else {
            // Here rsaPostParams carries the request parameters and rsaPostParams2 feeds the
            // headers. That is the reverse of how the names are used in the other setters.
            HashMap rsaPostParams = new HashMap();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                rsaPostParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamWriter.putCountryParams(userInfo, "countryCode",
                        UserIdParamWriter.putUserId(userInfo, TokenLogger.printToken(userInfo,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, rsaPostParams, "userID"),
                        "phoneCode", rsaPostParams);
            }
            rsaPostParams.put("t", CommonParamsFiller.fillCommonParams(rsaPostParams, "phoneType", "appVer", "appVerCode", "lngType"));
            rsaPostParams.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject desiredJson = new BaseJSONObject();
            desiredJson.put("387", value.toString());
            String rsaPutString = desiredJson.toString();
            if (rsaPutString != null) {
                rsaPostParams.put("", rsaPutString);
            }
            // The payload is logged before apiServer is appended to start the URL.
            StringBuilder append = LogAndResetBuilder.logAndReset(desiredJson, new StringBuilder("--->setRemainGrainDetect: "), "tag").append(FenrofenSmartSdk.apiServer);
            String apiPath = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceID, getUserInfo2().getCountryCode()}, append);
            GetRequest getRequest = new GetRequest(apiPath);

            HashMap rsaPostParams2 = new HashMap();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                rsaPostParams2.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                CountryParamWriter.putCountryParams(userInfo1, "countryCode",
                        UserIdParamWriter.putUserId(userInfo1, TokenLogger.printToken(userInfo1,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, rsaPostParams2, "userID"),
                        "phoneCode", rsaPostParams2);
            }
            rsaPostParams2.put("t", CommonParamsFiller.fillCommonParams(rsaPostParams2, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(rsaPostParams2, "sourceApp", FenrofenSmartSdk.partnerId, rsaPostParams2, "请求参数:");
            OkHttpRequest okHttpRequest3 = (GetRequest) RequestHelper.buildHeaderRequest(this, rsaPostParams2, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(rsaPostParams));
            OkHttpRequest okHttpRequest5 = (GetRequest) okHttpRequest3.putParams(rsaPostParams, new boolean[0]);
            okHttpRequest5.tag = fenrofenUser;
            okHttpRequest5.execute(new StringResponseCallback((data, code) -> {
                if (ResultLogger.logResult(data, new StringBuilder("--->setRemainGrainDetect: "), "tag") == 1001) {
                    setRemainGrainDetectCallback.onSuccess(data.getResult());
                } else {
                    setRemainGrainDetectCallback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    /**
     * Sets key "322" to enable. For iotType 3, the value goes in as an int. The other branches go
     * through buildIntJson or buildJsonParam.
     */
    public final void setStaticEyeStrongSwitch(int iotType, String deviceID, int enable, FenrofenUser fenrofenUser, SetStaticEyeStrongCallback staticEyeStrongCallback2) {
        if (iotType == 2) {
            BaseJSONObject buildIntJson = JsonHelper.buildIntJson(enable, "322");
            buildIntJson = ShadowJsonHelper.wrap(buildIntJson, "desired");
            BaseJSONObject rsaPutJsonParams = new BaseJSONObject();
            rsaPutJsonParams.put("state", buildIntJson);
            new StringPostTask(new StaticEyeStrongFailureNotifier(staticEyeStrongCallback2)).execute(new Void[0]);
        } else if (iotType == 3) {
            BaseJSONObject reportJson = new BaseJSONObject();
            reportJson.put("322", enable);
            setDeviceConfigForCamera(null, staticEyeStrongCallback2, reportJson, deviceID);
        } else {
            HashMap putJsonParams2 = new HashMap();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                putJsonParams2.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamWriter.putCountryParams(userInfo, "countryCode",
                        UserIdParamWriter.putUserId(userInfo, TokenLogger.printToken(userInfo,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, putJsonParams2, "userID"),
                        "phoneCode", putJsonParams2);
            }
            putJsonParams2.put("t", CommonParamsFiller.fillCommonParams(putJsonParams2, "phoneType", "appVer", "appVerCode", "lngType"));
            BaseJSONObject rsaPutJsonParams = JsonParamBuilder.buildJsonParam(putJsonParams2, "sourceApp", FenrofenSmartSdk.partnerId, "322", enable);

            // The JSON text returned by buildJsonParam is what travels under the empty key.
            String rsaPutString = rsaPutJsonParams.toString();
            if (rsaPutString != null) {
                putJsonParams2.put("", rsaPutString);
            }

            StringBuilder append = LogAndResetBuilder.logAndReset(rsaPutJsonParams, new StringBuilder("--->setStaticEyeStrongSwitch: "), "tag").append(FenrofenSmartSdk.apiServer);
            String apiPath = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{deviceID, getUserInfo2().getCountryCode()}, append);
            GetRequest getRequest = new GetRequest(apiPath);

            HashMap rsaPostParams = new HashMap();
            UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                rsaPostParams.put("userToken", userInfo1.getUserToken());
                PrintStream out = System.out;
                CountryParamWriter.putCountryParams(userInfo1, "countryCode",
                        UserIdParamWriter.putUserId(userInfo1, TokenLogger.printToken(userInfo1,
                                new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, rsaPostParams, "userID"),
                        "phoneCode", rsaPostParams);
            }
            rsaPostParams.put("t", CommonParamsFiller.fillCommonParams(rsaPostParams, "phoneType", "appVer", "appVerCode", "lngType"));
            JsonLogUtil.putAndLogJson(rsaPostParams, "sourceApp", FenrofenSmartSdk.partnerId, rsaPostParams, "请求参数:");

            OkHttpRequest okHttpRequest = (GetRequest) RequestHelper.buildHeaderRequest(this, rsaPostParams, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(putJsonParams2));
            OkHttpRequest okHttpRequest2 = (GetRequest) okHttpRequest.putParams(putJsonParams2, new boolean[0]);
            okHttpRequest2.tag = fenrofenUser;
            okHttpRequest2.execute(new StringResponseCallback((data, code) -> {
                if (ResultLogger.logResult(data, new StringBuilder("--->setStaticEyeStrongSwitch: "), "tag") == 1001) {
                    staticEyeStrongCallback2.onSuccess(data.getResult());
                } else {
                    staticEyeStrongCallback2.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }

    }

    /**
     * Sends only deviceID (str). Success carries no data, so onSuccess takes no arguments. Note
     * that the callback comes before the device ID in the parameter list.
     */
    public static void cancelCloudTrial(FenrofenUser fenrofenUser, IResultCallback iResultCallback, String str) {
        RequestParams requestParams = ResultFactory.createResult(5, "deviceID", str);
        String url = UrlHelper.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/cloud/trial/cancel");
        GetRequest getRequest = (GetRequest) new GetRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/cloud/trial/cancel"));
        OkHttpRequest serializer = (GetRequest) getRequest.params(requestParams.signWithUserToken());
        serializer.tag = fenrofenUser;
        serializer.execute(new StringResponseCallback((data, code) -> {
            if (data.getResultCode() == 1001) {
                iResultCallback.onSuccess();
            } else {
                iResultCallback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }
}
