package com.fenrofen.sdk;
import client.RequestClient;
import http.ResponseCallbackWrapper;
import request.GetRequest;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends single device properties to the cloud, each under a numeric property key. Every setter
 * picks its route from its first int argument: 2 wraps the property in {"state":{"desired":...}}
 * and runs a StringPostTask; 3 hands the property object to a device-config call; any other value
 * falls through to an HTTP GET on /fenrofen/app/iot/model/set with iotType=4.
 */
public final class CloudRecordManager {

    public static CloudRecordManager instance;
    public Disposable disposable;
    public Disposable pendingDisposable;
    public Disposable extraDisposable;
    public RequestClient httpClient;

    /**
     * Sets the lighting plan. The description string is sent unparsed as the value of property
     * "186" on every route.
     */
    public final void setLightingPlanList(int iotState, final String snNum, String description, final FenrofenUser user, final MultiScheduleParamCallback callback) {
        // Route 2: the property goes under "desired" inside "state". StringPostTask receives only
        // the failure forwarder for the callback.
        if (iotState == 2) {
            BaseJSONObject reported = StringJsonBuilder.build("186", description);

            BaseJSONObject state = new BaseJSONObject();
            state.put("desired", reported);
            BaseJSONObject allState = new BaseJSONObject();
            allState.put("state", state);
            new StringPostTask(new TaskFailureForwarder(callback))
                    .execute();
            return;
        } else if (iotState == 3) {
            BaseJSONObject params = StringJsonBuilder.build("186", description);

            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, snNum);
            return;
        }
        // Any iotState other than 2 or 3 reaches this HTTP path, including 0 and negative values.
        final Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // Token, user ID, country code and phone code are added only for a logged-in user.
        // Otherwise the request carries only the common fields, "t" and sourceApp.
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
        }

        // fillCommonParams writes phone type, app version, version code and language into the map
        // and returns the timestamp that is sent as "t".
        long t = CommonParamsFiller.fillCommonParams( params,"phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", String.valueOf(t));
        final String partnerId = FenrofenSmartSdk.partnerId; //厂商id
        params.put("sourceApp", partnerId);

        // This "186" object is the one logged below and the one placed in the query map.
        BaseJSONObject obj = new BaseJSONObject();
        obj.put("186", description);
        String iotJson = obj.toString();
        if (iotJson != null) {
            // the model JSON is sent under an empty key
            params.put("", iotJson);
        }
        
        Logger.i("tag", "--->setLightingPlanList: " + obj.toString());
        // %1$s takes the serial number and %2$s the current user's country code. The path is
        // appended to the apiServer base.
        GetRequest getRequest = new GetRequest(FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getCurrentUserInfo().getCountryCode()}, new StringBuilder(FenrofenSmartSdk.apiServer)));
        // Headers are filled by a second, separate pass of the same steps. That pass calls
        // fillCommonParams again, so the header "t" comes from its own call and need not equal the
        // query "t".
        final Map<String, String> headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams, "userID"), "phoneCode", headerParams);
        }
        long headerTime = CommonParamsFiller.fillCommonParams( headerParams,"phoneType", "appVer", "appVerCode", "lngType");
        headerParams.put("t", String.valueOf(headerTime));
        HeaderParamHelper.putParam(headerParams, "sourceApp", partnerId, headerParams, "请求参数:");
        // Attaches the header map to the prepared GET. The query map is attached after it through
        // request.params.
        GetRequest request = RequestHelper.buildHeaderRequest( this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        request.params(params, new boolean[0]);
        // The caller's FenrofenUser rides on the request object; it is not read anywhere in this
        // class.
        request.user = user;
        request.execute(new ResponseCallbackWrapper((result, id) -> {
            int resultCode = ResultLogger.logResult(result, new StringBuilder("--->setLightingPlanList: "), "tag");
            // 1001 is the only result code treated as success. Any other code goes to onError with
            // the server's own code and message, so callers see exactly one of the two callbacks.
            if (resultCode == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * Sends the cry-soothe music command. Here "mode" picks the route in the same way iotState
     * does in the other setters (2, 3, or HTTP).
     */
    public final void playCrySootheMusic(final int mode, final FenrofenUser user, final IStringResultCallback callback, final String snNum, String play, String keep) {
        // "url" holds the play argument and "cmd" holds keep. The pair is sent as one value of
        // property "870".
        BaseJSONObject play_json = JsonPairFactory.buildJsonPair("url", play, "cmd", keep);
        if (mode == 2) {
            BaseJSONObject react_js = new BaseJSONObject();
            // The pair goes in as its JSON text, not as a nested object, so the receiver gets
            // "870" as a string. The other two routes do the same.
            react_js.put("870", play_json.toString());
            BaseJSONObject desi_js = new BaseJSONObject();
            desi_js.put("desired", react_js);
            BaseJSONObject stat_js = new BaseJSONObject();
            stat_js.put("state", desi_js);
            new StringPostTask(new StringErrorRelay2(callback))
                    .execute();
            return;
        } else if (mode == 3) {
            BaseJSONObject params_js = new BaseJSONObject();
            params_js.put("870", play_json.toString());
            // Route 3 here passes null where the other setters pass the camera info.
            setDeviceConfig(null, callback, params_js, snNum);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
        }
        long t = CommonParamsFiller.fillCommonParams( params,"phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", String.valueOf(t));
        final String partnerId = FenrofenSmartSdk.partnerId; //厂商id
        params.put("sourceApp", partnerId);

        BaseJSONObject react_js = new BaseJSONObject();
        react_js.put("870", play_json.toString());
        String iotJson = react_js.toString();
        if (iotJson != null) {
            // the model JSON is sent under an empty key
            params.put("", iotJson);
        }
        
        Logger.i("tag", "--->playCrySootheMusic: " + react_js.toString());
        GetRequest getRequest = new GetRequest(FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getCurrentUserInfo().getCountryCode()}, new StringBuilder(FenrofenSmartSdk.apiServer)));
        final Map<String, String> headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams, "userID"), "phoneCode", headerParams);
        }
        long headerTime = CommonParamsFiller.fillCommonParams( headerParams,"phoneType", "appVer", "appVerCode", "lngType");
        headerParams.put("t", String.valueOf(headerTime));
        HeaderParamHelper.putParam(headerParams, "sourceApp", partnerId, headerParams, "请求参数:");
        GetRequest request = RequestHelper.buildHeaderRequest( this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        request.params(params, new boolean[0]);
        request.user = user;
        // The same success rule applies: only 1001 reaches onSuccess.
        request.execute(new ResponseCallbackWrapper((result, id) -> {
            int resultCode = ResultLogger.logResult(result, new StringBuilder("--->playCrySootheMusic: "), "tag");
            if (resultCode == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * Turns device logging on or off through property "341", sent as an int.
     */
    public final void setLogEnable(int iotState, final String snNum, int enable, final FenrofenUser user, final LogEnableCallback callback) {
        if (iotState == 2) {
            BaseJSONObject reported = JsonHelper.buildIntJson(enable, "341");
            BaseJSONObject state = new BaseJSONObject();
            state.put("desired", reported);
            BaseJSONObject allState = new BaseJSONObject();
            allState.put("state", state);
            new StringPostTask(new DbErrorForwarder(callback))
                    .execute();
            return;
        } else if (iotState == 3) {
            // Route 3 builds the object with a direct put of the int, not with
            // JsonHelper.buildIntJson.
            BaseJSONObject params = new BaseJSONObject();
            params.put("341", enable);

            setDeviceConfig(null, callback, params, snNum);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
        }

        long t = CommonParamsFiller.fillCommonParams( params,"phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", String.valueOf(t));
        final String partnerId = FenrofenSmartSdk.partnerId; //厂商id
        // Receives the query map, the sourceApp key with partnerId, and the "341" key with its
        // value. The returned object is the one serialized into the map below.
        BaseJSONObject obj = JsonParamBuilder.buildJsonParam(params, "sourceApp", partnerId, "341", enable);

        String iotJson = obj.toString();
        if (iotJson != null) {
            // the model JSON is sent under an empty key
            params.put("", iotJson);
        }

        Logger.i("tag", "--->setLogEnable: " + obj.toString());
        GetRequest getRequest = new GetRequest(FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getCurrentUserInfo().getCountryCode()}, new StringBuilder(FenrofenSmartSdk.apiServer)));
        final Map<String, String> headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams, "userID"), "phoneCode", headerParams);
        }
        long headerTime = CommonParamsFiller.fillCommonParams( headerParams,"phoneType", "appVer", "appVerCode", "lngType");
        headerParams.put("t", String.valueOf(headerTime));
        HeaderParamHelper.putParam(headerParams, "sourceApp", partnerId, headerParams, "请求参数:");
        GetRequest request = RequestHelper.buildHeaderRequest( this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        request.params(params, new boolean[0]);
        request.user = user;
        request.execute(new ResponseCallbackWrapper((result, id) -> {
            int resultCode = ResultLogger.logResult(result, new StringBuilder("--->setLogEnable: "), "tag");
            if (resultCode == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * Handles the response of the 4G device add request. On 1001 the "result" JSON object of the
     * response goes to the callback; on any other code the server code and message go to onError.
     */
    public final void onAdd4GDeviceNewResult(IStringResultCallback callback, ResponseData data, int id) {
        if (ResultLogger.logResult(data, ResultCodeAppender.appendResultCode(data, new StringBuilder("--->add4GDeviceNew: "), "--"), "UserRequestManager") == 1001) {
            ResponseJsonDelivery.deliverJsonObject(data, "result", callback);
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    /**
     * Sets the low threshold through property "266", sent as an int.
     */
    public final void setLowThreshold(int iotState, final String snNum, int lowThreshold, final FenrofenUser user, final LowThresholdCallback callback) {
        if (iotState == 2) {
            BaseJSONObject reported = JsonHelper.buildIntJson(lowThreshold, "266");
            BaseJSONObject state = new BaseJSONObject();
            state.put("desired", reported);
            BaseJSONObject allState = new BaseJSONObject();
            allState.put("state", state);
            new StringPostTask(new SdFormatFailureHandler(callback))
                    .execute();
            return;
        } else if (iotState == 3) {
            BaseJSONObject params = JsonHelper.buildIntJson(lowThreshold, "266");

            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, snNum);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
        }

        long t = CommonParamsFiller.fillCommonParams( params,"phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", String.valueOf(t));
        final String partnerId = FenrofenSmartSdk.partnerId; //厂商id
        BaseJSONObject obj = JsonParamBuilder.buildJsonParam(params, "sourceApp", partnerId, "266",lowThreshold);

        String iotJson = obj.toString();
        if (iotJson != null) {
            // the model JSON is sent under an empty key
            params.put("", iotJson);
        }

        // The serial number and threshold are logged, and the builder then gets apiServer appended
        // before the request path goes onto it.
        StringBuilder urlBuilder = LogHelper.logAndCreateBuilder("--->setFlightLinkSirenEnable--IOT: snNum: ", snNum, lowThreshold, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        GetRequest getRequest = new GetRequest(FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getCurrentUserInfo().getCountryCode()}, urlBuilder));
        final Map<String, String> headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams, "userID"), "phoneCode", headerParams);
        }
        long headerTime = CommonParamsFiller.fillCommonParams( headerParams,"phoneType", "appVer", "appVerCode", "lngType");
        headerParams.put("t", String.valueOf(headerTime));
        HeaderParamHelper.putParam(headerParams, "sourceApp", partnerId, headerParams, "请求参数:");
        GetRequest request = RequestHelper.buildHeaderRequest( this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        request.params(params, new boolean[0]);
        request.user = user;
        request.execute(new ResponseCallbackWrapper((result, id) -> {
            int resultCode = ResultLogger.logResult(result, new StringBuilder("--->setFlightLinkSirenEnable--IOT: "), "UserRequestManager");
            if (resultCode == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * Wraps the per-camera requests for the given list in one Observable; the work runs in
     * subscribeCameras each time the Observable is subscribed.
     */
    public final Observable getCamerasObservable(ArrayList cameraInfoArrayList) {
        final List cameraInfos = cameraInfoArrayList;
        // One-element arrays let the emitter lambda change the counter and the flag, since
        // captured locals must be effectively final. The count starts at the list size, so an
        // empty list starts it at 0.
        final int[] needRequestCountSet = {cameraInfoArrayList.size()};
        final boolean[] isRequestSuccessed = {true};
        // The arrays are created once per call, not once per subscription, so every subscriber to
        // this Observable shares the same counter and flag.
        return Observable.create(emitter -> subscribeCameras(cameraInfos, needRequestCountSet, isRequestSuccessed, emitter));
    }

    /**
     * Sets the moon mark through property "315", sent as an int on every route.
     */
    public final void setMarkMoon(int iotState, final String snNum, int markMoon, final FenrofenUser user, final MarkMoonCallback callback) {
        if (iotState == 2) {
            BaseJSONObject reported = JsonHelper.buildIntJson(markMoon, "315");
            BaseJSONObject state = new BaseJSONObject();
            state.put("desired", reported);
            BaseJSONObject allState = new BaseJSONObject();
            allState.put("state", state);
            new StringPostTask(new PlaybackFailureForwarder2(callback))
                    .execute();
            return;
        } else if (iotState == 3) {
            BaseJSONObject params = JsonHelper.buildIntJson(markMoon, "315");

            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, snNum);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
        }

        long t = CommonParamsFiller.fillCommonParams( params,"phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", String.valueOf(t));
        final String partnerId = FenrofenSmartSdk.partnerId; //厂商id
        BaseJSONObject obj = JsonParamBuilder.buildJsonParam(params, "sourceApp", partnerId, "315",markMoon);

        String iotJson = obj.toString();
        if (iotJson != null) {
            // the model JSON is sent under an empty key
            params.put("", iotJson);
        }

        StringBuilder urlBuilder = LogHelper.logAndCreateBuilder("--->setMarkMoon--IOT: snNum: ", snNum, markMoon, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        GetRequest getRequest = new GetRequest(FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getCurrentUserInfo().getCountryCode()}, urlBuilder));
        final Map<String, String> headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams, "userID"), "phoneCode", headerParams);
        }
        long headerTime = CommonParamsFiller.fillCommonParams( headerParams,"phoneType", "appVer", "appVerCode", "lngType");
        headerParams.put("t", String.valueOf(headerTime));
        HeaderParamHelper.putParam(headerParams, "sourceApp", partnerId, headerParams, "请求参数:");
        GetRequest request = RequestHelper.buildHeaderRequest( this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        request.params(params, new boolean[0]);
        request.user = user;
        request.execute(new ResponseCallbackWrapper((result, id) -> {
            int resultCode = ResultLogger.logResult(result, new StringBuilder("--->setMarkMoon--IOT: "), "UserRequestManager");
            if (resultCode == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * Sets the temperature mark through property "314", sent as an int on every route.
     */
    public final void setMarkTemperature(int iotState, final String snNum, int markTempture, final FenrofenUser user, final MarkTemperatureCallback callback) {
        if (iotState == 2) {
            BaseJSONObject reported = JsonHelper.buildIntJson(markTempture, "314");
            BaseJSONObject state = new BaseJSONObject();
            state.put("desired", reported);
            BaseJSONObject allState = new BaseJSONObject();
            allState.put("state", state);
            new StringPostTask(new MarkTemperatureFailureForwarder(callback))
                    .execute();
            return;
        } else if (iotState == 3) {
            BaseJSONObject params = JsonHelper.buildIntJson(markTempture, "314");

            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, snNum);
            return;
        }
        final Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
        }

        long t = CommonParamsFiller.fillCommonParams( params,"phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", String.valueOf(t));
        final String partnerId = FenrofenSmartSdk.partnerId; //厂商id
        BaseJSONObject obj = JsonParamBuilder.buildJsonParam(params, "sourceApp", partnerId, "314",markTempture);

        String iotJson = obj.toString();
        if (iotJson != null) {
            // the model JSON is sent under an empty key
            params.put("", iotJson);
        }

        StringBuilder urlBuilder = LogHelper.logAndCreateBuilder("--->setMarkTemperature--IOT: snNum: ", snNum, markTempture, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        GetRequest getRequest = new GetRequest(FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getCurrentUserInfo().getCountryCode()}, urlBuilder));
        final Map<String, String> headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams, "userID"), "phoneCode", headerParams);
        }
        long headerTime = CommonParamsFiller.fillCommonParams( headerParams,"phoneType", "appVer", "appVerCode", "lngType");
        headerParams.put("t", String.valueOf(headerTime));
        HeaderParamHelper.putParam(headerParams, "sourceApp", partnerId, headerParams, "请求参数:");
        GetRequest request = RequestHelper.buildHeaderRequest( this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        request.params(params, new boolean[0]);
        request.user = user;
        request.execute(new ResponseCallbackWrapper((result, id) -> {
            int resultCode = ResultLogger.logResult(result, new StringBuilder("--->setMarkTemperature--IOT: "), "UserRequestManager");
            if (resultCode == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }

    /**
     * Sets the time mark through property "190", sent as an int on every route.
     */
    public final void setMarkTime(int iotState, final String snNum, int markTime, final FenrofenUser user, final ParamsRequest callback) {
        if (iotState == 2) {
            BaseJSONObject reported = JsonHelper.buildIntJson(markTime, "190");
            BaseJSONObject state = new BaseJSONObject();
            state.put("desired", reported);
            BaseJSONObject allState = new BaseJSONObject();
            allState.put("state", state);
            new StringPostTask(new FailureForwarder3(callback))
                    .execute();
            return;
        } else if (iotState == 3) {
            BaseJSONObject params = JsonHelper.buildIntJson(markTime, "190");

            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, params, snNum);
            return;
        }

        final Map<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params, "userID"), "phoneCode", params);
        }

        long t = CommonParamsFiller.fillCommonParams( params,"phoneType", "appVer", "appVerCode", "lngType");
        params.put("t", String.valueOf(t));
        final String partnerId = FenrofenSmartSdk.partnerId; //厂商id
        BaseJSONObject obj = JsonParamBuilder.buildJsonParam(params, "sourceApp", partnerId, "190",markTime);

        String iotJson = obj.toString();
        if (iotJson != null) {
            // the model JSON is sent under an empty key
            params.put("", iotJson);
        }

        StringBuilder urlBuilder = LogHelper.logAndCreateBuilder("--->setMarkTime--IOT: snNum: ", snNum, markTime, "; enable: ", "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        GetRequest getRequest = new GetRequest(FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum, getCurrentUserInfo().getCountryCode()}, urlBuilder));
        final Map<String, String> headerParams = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerParams.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams, "userID"), "phoneCode", headerParams);
        }
        long headerTime = CommonParamsFiller.fillCommonParams( headerParams,"phoneType", "appVer", "appVerCode", "lngType");
        headerParams.put("t", String.valueOf(headerTime));
        HeaderParamHelper.putParam(headerParams, "sourceApp", partnerId, headerParams, "请求参数:");
        GetRequest request = RequestHelper.buildHeaderRequest( this, headerParams, getRequest);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        request.params(params, new boolean[0]);
        request.user = user;
        request.execute(new ResponseCallbackWrapper((result, id) -> {
            int resultCode = ResultLogger.logResult(result, new StringBuilder("--->setMarkTime--IOT: "), "UserRequestManager");
            if (resultCode == 1001) {
                callback.onSuccess(result.getResult());
            } else {
                callback.onError(result.getResultCode(), result.getErrorMessage());
            }
        }));
    }
}
