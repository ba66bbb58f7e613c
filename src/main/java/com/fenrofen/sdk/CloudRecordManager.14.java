package com.fenrofen.sdk;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.CrySootheSetting;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IGetMusicListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.FenrofenDeviceUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;

/**
 * Each setter picks a transport from its mode or type argument. With 2 it builds a
 * "state"/"desired" document and runs a StringPostTask, with 3 it sends the property straight to
 * the camera, and with any other value it posts to the cloud IoT model endpoint with iotType=4.
 * Cloud replies count as success only when the result code is 1001.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public Disposable disposable;
    public Disposable requestDisposable;
    public DeviceTaskRegistry.Task pendingTask;

    public final void setSwitchState(int type, FenrofenUser user, IStringResultCallback callback, String sn) {
        if (type == 2) {
            // Property 830 is always set to 1 here. The type argument only chooses how that value
            // is delivered.
            BaseJSONObject reportedJo = ShadowJsonHelper.getJsonObject(JsonHelper.buildIntJson(1, "830"), "desired");
            BaseJSONObject stateJO = new BaseJSONObject();
            stateJO.put("state", reportedJo);
            new StringPostTask(new StringErrorForwarderB(callback)).execute();
        } else if (type == 3) {
            BaseJSONObject cootaJO = new BaseJSONObject();
            cootaJO.put("830", 1);
            sendCameraCommand(null, callback, cootaJO, sn);
        } else {
            // params becomes the request body and requestParams becomes the headers. Each map gets
            // its own copy of the user fields, so a change to one fill step has to be made in both
            // blocks.
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            // The token, user id, country and phone code are added only while logged in. When
            // logged out, only "t", the common fields and sourceApp are sent.
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            // The value returned by fillCommonParams is stored as "t", and it is written after the
            // user fields are in place.
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            BaseJSONObject jsonObject = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "830", 1);

            String data = jsonObject.toString();
            if (data != null) {
                // The serialized property JSON travels under an empty parameter name, next to the
                // token and common fields in the same map.
                params.put("", data);
            }
            // Log lines for this method carry the "--->removeIpcFromNvr" tag, both here and in the
            // response handler. Searching logs for setSwitchState will not find them.
            StringBuilder urlBuilder = JsonTagLogger.logJson(jsonObject, new StringBuilder("--->removeIpcFromNvr: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String postUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(postUrl);
            HashMap requestParams = new HashMap<>();
            userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                requestParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, requestParams,
                        "userID"), "phoneCode", requestParams);
            }
            requestParams.put("t", CommonParamsFiller.fillCommonParams(requestParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamFiller.putAndLog(requestParams, "sourceApp", FenrofenSmartSdk.partnerId, requestParams, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerRequest = (HttpRequestHolder.HttpGetRequest) RequestHelper.buildHeaderRequest(this, requestParams, requestBuilder);
            // the user token is kept out of the log
            HashMap logParams = new HashMap<>(params);
            logParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(logParams));
            // withParams takes the body map, which still holds userToken. Only the logged copy
            // above has it removed.
            HttpRequestHolder.HttpRequestCall request1 = (HttpRequestHolder.HttpGetRequest) headerRequest.withParams(params, new boolean[0]);
            request1.user = user;

            request1.enqueue(new RequestKit.ResponseCallback((body, e) -> {
                // 1001 is the only success code. Any other code is passed to onError together with
                // the server's message.
                if (ResponseCodeLogger.logResultCode(body, new StringBuilder("--->removeIpcFromNvr: "), "tag") == 1001) {
                    callback.onSuccess(body.getResult());
                    return;
                }
                callback.onError(body.getResultCode(), body.getErrorMessage());
            }));
        }
    }

    public static void addDeviceToRoom(String babyId, String nickName, String avatar, String gender, String year, String month, String day, IStringResultCallback callback, FenrofenUser user) {
        RequestKit.RequestParams params = new RequestKit.RequestParams(5);
        // Empty or null fields are left out of the request instead of being sent blank, so a blank
        // argument leaves the server's stored value alone and does not clear it.
        if (!TextUtils.isEmpty(babyId)) {
            params.put("babyId", babyId);
        }
        if (!TextUtils.isEmpty(nickName)) {
            params.put("nickName", nickName);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }
        // birthday is sent only when year, month and day are all non-empty. If any part is
        // missing, the whole field is left out and no partial date is sent.
        if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(day)) {
            BaseJSONObject birthday = JsonPairFactory.buildJsonPair("year", year, "month", month);
            birthday.put("day", day);
            // birthday is sent as JSON text, {"year":...,"month":...,"day":...}, inside a form
            // field, not as separate fields.
            params.put("birthday", birthday.toString());
        }
        String apiUrl = ToStringHelper.buildString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/baby/info/save");
        HttpRequestHolder.RequestBuilder2 requestBuilder = (HttpRequestHolder.RequestBuilder2) new HttpRequestHolder.RequestBuilder2(apiUrl).headers(SdkUtils.getOKHttpHeader("/v1/app/baby/info/save"));

        // signWithUserToken runs after every field is added. A field put into params after this
        // call would not be part of the signed set.
        HttpRequestHolder.HttpRequestCall call = (HttpRequestHolder.RequestBuilder2) requestBuilder.params(params.signWithUserToken());
        call.user = user;
        call.enqueue(new RequestKit.ResponseCallback((body, e) -> {
            if (body.getResultCode() == 1001) {
                callback.onSuccess(body.getResult());
            }
            else {
                callback.onError(body.getResultCode(), body.getErrorMessage());
            }
        }));
    }

    public static void saveGrowthRecord(String babyId, String growthRecordId, String height, String weight, long time, IStringResultCallback callback, FenrofenUser user) {
        RequestKit.RequestParams params = new RequestKit.RequestParams(5);
        if (!TextUtils.isEmpty(babyId)) {
            params.put("babyId", babyId);
        }
        // Without growthRecordId the request has no record id. With one, it names an existing
        // record.
        if (!TextUtils.isEmpty(growthRecordId)) {
            params.put("growthRecordId", growthRecordId);
        }
        if (!TextUtils.isEmpty(height)) {
            params.put("height", height);
        }
        if (!TextUtils.isEmpty(weight)) {
            params.put("weight", weight);
        }
        // time is always sent as a decimal string even when the other fields are empty, for
        // example 0 becomes "0".
        params.put("time", String.valueOf(time));
        String apiUrl = ToStringHelper.buildString(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/baby/growthRecord/save");
        HttpRequestHolder.RequestBuilder2 requestBuilder = (HttpRequestHolder.RequestBuilder2) new HttpRequestHolder.RequestBuilder2(apiUrl).headers(SdkUtils.getOKHttpHeader("/v1/app/baby/growthRecord/save"));

        HttpRequestHolder.HttpRequestCall call = (HttpRequestHolder.RequestBuilder2) requestBuilder.params(params.signWithUserToken());
        call.user = user;
        call.enqueue(new RequestKit.ResponseCallback((body, e) -> {
            if (body.getResultCode() == 1001) {
                callback.onSuccess(body.getResult());
            }
            else {
                callback.onError(body.getResultCode(), body.getErrorMessage());
            }
        }));
    }

    public final void stopPtz(CameraInfo cameraInfo, int mode, String sn, FenrofenUser user, IStringResultCallback callback) {
        // Property 808 is used for ordinary pan-tilt cameras and 842 when FenrofenDeviceUtil.isPtz2
        // reports the newer PTZ kind. Every mode in this method sends to the chosen key.
        String type = "808";
        if (FenrofenDeviceUtil.isPtz2(cameraInfo)) {
            type = "842";
        }
        if (mode == 2) {
            BaseJSONObject ptzJO = new BaseJSONObject();
            BaseJSONObject timestampJO = new BaseJSONObject();
            timestampJO.put("t", System.currentTimeMillis());
            // The PTZ value is a JSON object turned into text, so the property holds a string such
            // as "{\"t\":<current millis>}" and not a nested object.
            ptzJO.put(type, timestampJO.toString());
            BaseJSONObject desiredJO = new BaseJSONObject();
            desiredJO.put("desired", ptzJO);
            BaseJSONObject stateJO = new BaseJSONObject();
            stateJO.put("state", desiredJO);
            new StringPostTask(new StringErrorForwarderC(callback)).execute();
        } else if (mode == 3) {
            BaseJSONObject ptzJo = new BaseJSONObject();
            ptzJo.put(type, new BaseJSONObject().toString());
            sendCameraCommand(cameraInfo, callback, ptzJo, sn);
        } else {
            HashMap requestParams = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                requestParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, requestParams,
                        "userID"), "phoneCode", requestParams);
            }
            requestParams.put("t", CommonParamsFiller.fillCommonParams(requestParams, "phoneType", "appVer", "appVerCode", "lngType"));
            requestParams.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject ptzJO = new BaseJSONObject();
            // The value is the text of ptzJO taken before the key is added, so the property is set
            // to the two-character string "{}". The direct mode 3 path sends the same "{}".
            ptzJO.put(type, ptzJO.toString());
            String data = ptzJO.toString();
            if (data != null) {
                requestParams.put("", data);
            }
            StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            String postUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(postUrl);
            HashMap requestParams2 = new HashMap<>();
            userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                requestParams2.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, requestParams2,
                        "userID"), "phoneCode", requestParams2);
            }
            requestParams2.put("t", CommonParamsFiller.fillCommonParams(requestParams2, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamFiller.putAndLog(requestParams2, "sourceApp", FenrofenSmartSdk.partnerId, requestParams2, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerRequest = (HttpRequestHolder.HttpGetRequest) RequestHelper.buildHeaderRequest(this, requestParams2, requestBuilder);
            // the user token is kept out of the log
            HashMap logParams = new HashMap<>(requestParams);
            logParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(logParams));
            HttpRequestHolder.HttpRequestCall request1 = (HttpRequestHolder.HttpGetRequest) headerRequest.withParams(requestParams, new boolean[0]);
            request1.user = user;

            request1.enqueue(new RequestKit.ResponseCallback((body, e) -> {
                if (ResponseCodeLogger.logResultCode(body, new StringBuilder("--->stopPTZ:"), "tag") == 1001) {
                    callback.onSuccess(body.getResult());
                    return;
                }
                callback.onError(body.getResultCode(), body.getErrorMessage());
            }));
        }
    }

    public final void setTeasePlan(int type, String sn, String cootaJsonString, FenrofenUser user, TeasePlanCallback callback) {
        if (type == 2) {
            BaseJSONObject reportedJo = ShadowJsonHelper.getJsonObject(StringJsonBuilder.buildStringJson("294", cootaJsonString), "desired");
            BaseJSONObject stateJO = new BaseJSONObject();
            stateJO.put("state", reportedJo);
            new StringPostTask(new DeviceFailureHandler(callback)).execute();
        } else if (type == 3) {
            BaseJSONObject cootaJO = StringJsonBuilder.buildStringJson("294", cootaJsonString);
            IotDeviceRequests iotDeviceRequests = IotDeviceRequests.getInstance();
            // This path takes the camera from the current FenrofenUser session, not from an argument,
            // so it acts on whichever camera is selected there.
            iotDeviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, cootaJO, sn);
        } else {
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject jsonObject = new BaseJSONObject();
            // cootaJsonString is stored under "294" as a plain string and is never parsed here.
            // The caller must pass text in the form the device expects.
            jsonObject.put("294", cootaJsonString);
            String data = jsonObject.toString();
            if (data != null) {
                params.put("", data);
            }
            StringBuilder urlBuilder = JsonTagLogger.logJson(jsonObject, new StringBuilder("--->setTeasePlan: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String postUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(postUrl);
            HashMap requestParams = new HashMap<>();
            userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                requestParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, requestParams,
                        "userID"), "phoneCode", requestParams);
            }
            requestParams.put("t", CommonParamsFiller.fillCommonParams(requestParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamFiller.putAndLog(requestParams, "sourceApp", FenrofenSmartSdk.partnerId, requestParams, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerRequest = (HttpRequestHolder.HttpGetRequest) RequestHelper.buildHeaderRequest(this, requestParams, requestBuilder);
            // the user token is kept out of the log
            HashMap logParams = new HashMap<>(params);
            logParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(logParams));
            HttpRequestHolder.HttpRequestCall request1 = (HttpRequestHolder.HttpGetRequest) headerRequest.withParams(params, new boolean[0]);
            request1.user = user;

            request1.enqueue(new RequestKit.ResponseCallback((body, e) -> {
                if (ResponseCodeLogger.logResultCode(body, new StringBuilder("--->setTeasePlan: "), "tag") == 1001) {
                    callback.onSuccess(body.getResult());
                    return;
                }
                callback.onError(body.getResultCode(), body.getErrorMessage());
            }));
        }
    }

    public final void setCrySootheSetting(int type, String sn, CrySootheSetting crySootheSetting, FenrofenUser user, CrySootheSettingCallback callback) {
        // crySootheSetting is read before the mode check, so it must be non-null on every path.
        // enable, from and to always travel together as one object.
        BaseJSONObject cootaJo = new BaseJSONObject();
        cootaJo.put("enable", crySootheSetting.getEnable());
        cootaJo.put("from", crySootheSetting.getFrom());
        cootaJo.put("to", crySootheSetting.getTo());
        if (type == 2) {
            BaseJSONObject desiredJO = new BaseJSONObject();
            // The cry-soothe object goes under "380" as serialized text, so the payload is JSON
            // inside a JSON string, for example
            // {"380":"{\"enable\":...,\"from\":...,\"to\":...}"}. All three modes use this string
            // form.
            desiredJO.put("380", cootaJo.toString());
            BaseJSONObject reportedJo = new BaseJSONObject();
            reportedJo.put("desired", desiredJO);
            BaseJSONObject stateJO = new BaseJSONObject();
            stateJO.put("state", reportedJo);
            StringPostTask stringPost = new StringPostTask(new ErrorForwarderF(callback));
            stringPost.execute();

        } else if (type == 3) {
            BaseJSONObject configJO = new BaseJSONObject();
            configJO.put("380", cootaJo.toString());
            sendCameraCommand(null, callback, configJO, sn);
        } else {
            HashMap params = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject baseJSONObjectJO = new BaseJSONObject();
            baseJSONObjectJO.put("380", cootaJo.toString());
            String data = baseJSONObjectJO.toString();
            if (data != null) {
                params.put("", data);
            }
            StringBuilder urlBuilder = JsonTagLogger.logJson(baseJSONObjectJO, new StringBuilder("--->setCrySootheSetting: "), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            String postUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(postUrl);
            HashMap requestParams = new HashMap<>();
            userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                requestParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, requestParams,
                        "userID"), "phoneCode", requestParams);
            }
            requestParams.put("t", CommonParamsFiller.fillCommonParams(requestParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamFiller.putAndLog(requestParams, "sourceApp", FenrofenSmartSdk.partnerId, requestParams, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerRequest = (HttpRequestHolder.HttpGetRequest) RequestHelper.buildHeaderRequest(this, requestParams, requestBuilder);
            // the user token is kept out of the log
            HashMap logParams = new HashMap<>(params);
            logParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(logParams));
            HttpRequestHolder.HttpRequestCall request1 = (HttpRequestHolder.HttpGetRequest) headerRequest.withParams(params, new boolean[0]);
            request1.user = user;

            request1.enqueue(new RequestKit.ResponseCallback((body, e) -> {
                if (ResponseCodeLogger.logResultCode(body, new StringBuilder("--->setCrySootheSetting: "), "tag") == 1001) {
                    callback.onSuccess(body.getResult());
                    return;
                }
                callback.onError(body.getResultCode(), body.getErrorMessage());
            }));
        }
    }

    public final void getBabyMonitorCalendar(String sn, String sMonth, Object tag, IBaseModelCallback callback) {
        // The device serial number goes out as "deviceID", next to the month string exactly as the
        // caller passed it.
        RequestKit.RequestParams params = ParamsBuilder.buildParams("deviceID", sn, 5, "month", sMonth);
        String apiUrl = ToStringHelper.buildString(RequestUrlLogger.logRequest(new StringBuilder("--->getBabyMonitorCalendar: "), FenrofenSmartSdk.apiServer,
                "/v1/app/monitor/data/calendar---", sn, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/monitor/data/calendar");
        HttpRequestHolder.RequestBuilder2 builder = new HttpRequestHolder.RequestBuilder2(apiUrl);
        HashMap headerParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamFiller.putCountry(userInfo, "countryCode",
                    UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamFiller.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.RequestBuilder2) ((HttpRequestHolder.RequestBuilder2) OkHttpRequestHelper.createRequest(this, headerParams, builder)).params(params.signWithUserToken());
        // The caller's tag object is stored on the call in the field that other methods use for
        // the FenrofenUser.
        request.user = tag;
        // The reply is handed to handleBaseModelResponse, which decides success or error for this
        // call.
        request.enqueue(new RequestKit.ResponseCallback((body, e) -> handleBaseModelResponse(callback, body, e)));
    }

    /** 获取 BabyMusic 列表 */
    public final void getBabyMusicList(String sn, Object tag, IGetMusicListCallback callback) {
        // Only deviceID is sent. The server's list is handed to handleMusicListResponse unchanged.
        RequestKit.RequestParams params = ResultFactory.createResult(5, "deviceID", sn);
        String apiUrl = ToStringHelper.buildString(RequestUrlLogger.logRequest(new StringBuilder("--->getBabyMusicList: "), FenrofenSmartSdk.apiServer,
                "/v1/app/baby/music/list---", sn, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/baby/music/list");
        HttpRequestHolder.RequestBuilder2 builder = new HttpRequestHolder.RequestBuilder2(apiUrl);
        HashMap headerParams = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryParamFiller.putCountry(userInfo, "countryCode",
                    UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                    "userID"), "phoneCode", headerParams);
        }
        headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParamFiller.putAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
        HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.RequestBuilder2) ((HttpRequestHolder.RequestBuilder2) OkHttpRequestHelper.createRequest(this, headerParams, builder)).params(params.signWithUserToken());
        request.user = tag;
        request.enqueue(new RequestKit.ResponseCallback((body, e) -> handleMusicListResponse(callback, body, e)));
    }

    public final void setFlightPirEnable(int mode, int enable, FenrofenUser user, IStringResultCallback callback, String sn) {
        if (mode == 2) {
            // The enable argument is written as the integer value of property 180 in all three
            // modes, with no range check.
            BaseJSONObject reportedJo = ShadowJsonHelper.getJsonObject(JsonHelper.buildIntJson(enable, "180"), "desired");
            BaseJSONObject stateJO = new BaseJSONObject();
            stateJO.put("state", reportedJo);
            new StringPostTask(new PlainStringFailureRelay(callback)).execute();
        } else if (mode == 3) {
            BaseJSONObject rsaJO = JsonHelper.buildIntJson(enable, "180");
            // Mode 3 goes through CameraRequestHelper rather than sendCameraCommand, but the
            // property and value are the same as in the other modes.
            CameraRequestHelper.sendRequest(IotDeviceRequests.getInstance(), sn, rsaJO, callback);
        } else {
            HashMap requestParams = new HashMap<>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                requestParams.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, requestParams,
                        "userID"), "phoneCode", requestParams);
            }
            requestParams.put("t", CommonParamsFiller.fillCommonParams(requestParams, "phoneType", "appVer", "appVerCode", "lngType"));
            // buildParamJson adds sourceApp to requestParams and returns the property JSON, which
            // is then stored under the empty key like the other setters.
            String data = JsonParamsHelper.buildParamJson(requestParams, "sourceApp", FenrofenSmartSdk.partnerId, "180", enable);
            if (data != null) {
                requestParams.put("", data);
            }
            // The log line contains the serial number and the enable value, with the
            // "UserRequestManager" tag.
            StringBuilder urlBuilder = IotSwitchLogger.logSwitch("--->setFlightPirEnable--IOT: snNum: ", sn, enable, "; enable: ", "UserRequestManager")
                    .append(FenrofenSmartSdk.apiServer);
            String postUrl = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(postUrl);
            HashMap requestParams2 = new HashMap<>();
            userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                requestParams2.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamFiller.putCountry(userInfo, "countryCode",
                        UserIdParamFiller.putUserId(userInfo, UserTokenPrinter.printToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, requestParams2,
                        "userID"), "phoneCode", requestParams2);
            }
            requestParams2.put("t", CommonParamsFiller.fillCommonParams(requestParams2, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceAppParamFiller.putAndLog(requestParams2, "sourceApp", FenrofenSmartSdk.partnerId, requestParams2, "请求参数:");
            HttpRequestHolder.HttpRequestCall headerRequest = (HttpRequestHolder.HttpGetRequest) RequestHelper.buildHeaderRequest(this, requestParams2, requestBuilder);
            // the user token is kept out of the log
            HashMap logParams = new HashMap<>(requestParams);
            logParams.remove("userToken");
            Logger.i("请求参数:", GsonUtil.toJson(logParams));
            HttpRequestHolder.HttpRequestCall request1 = (HttpRequestHolder.HttpGetRequest) headerRequest.withParams(requestParams, new boolean[0]);
            request1.user = user;

            // Success or error is decided in handleStringResponse, not inline as in the other
            // setters.
            request1.enqueue(new RequestKit.ResponseCallback((body, e) -> handleStringResponse(callback, body, e)));
        }
    }
}
