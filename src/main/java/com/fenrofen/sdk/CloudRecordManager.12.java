package com.fenrofen.sdk;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IRecommendAiListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;

import http.RequestParams;
import app.http.StringResponseCallback;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import request.BaseRequest;
import request.FormRequest;
import request.GetRequest;
import app.session.SessionCache;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;

/**
 * Requests that read or write device settings, each keyed by a numeric property code. Most setters
 * branch on deviceType: 2 runs an AsyncRequestTask, 3 goes through IotDeviceRequests, and any
 * other value sends an HTTP GET to the model/set endpoint. Every HTTP handler here treats result
 * code 1001 as success.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public Disposable disposable;
    public Disposable secondDisposable;
    public Disposable requestDisposable;
    public Disposable packageDisposable;
    public SessionCache httpClient;


    public final void setSoundLightAlarmPlan(int deviceType, String sn, String alarmPlan, FenrofenUser user, SoundLightAlarmPlanCallback callback) {
        final String tag = "--->setSoundLightAlarmPlanList: ";
        // Alarm plan is written under property key "230" on every branch.
        if (deviceType == 2) {
            BaseJSONObject jsonObject = JsonWrapHelper.wrap(StringJsonBuilder.build("230", alarmPlan), "desired");
            new BaseJSONObject().put("state", jsonObject);
            new AsyncRequestTask(new SoundLightAlarmPlanTaskCallback(callback)).execute(new Void[0]);
        } else if (deviceType == 3) {
            BaseJSONObject tempJsonObject = StringJsonBuilder.build("230", alarmPlan);
            // deviceType 3 sends the plan to the given sn through the camera-config call, with no
            // HTTP request built here.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, tempJsonObject, sn);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RegionParamHelper.putRegionParams(userInfo, "countryCode",
                        UserIdLogHelper.logAndPutUserId(userInfo, TokenLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParamHelper.putClientParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject jsonObject = new BaseJSONObject();
            jsonObject.put("230", alarmPlan);
            String param = jsonObject.toString();
            if (param != null) {
                params.put("", param);
            }
            StringBuilder urlBuilder = JsonLogHelper.logJson(jsonObject, new StringBuilder(tag), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            // The sn and the user's country code fill %1$s and %2$s, and iotType is fixed at 4 in
            // the query.
            final String requestURL = UrlFormatHelper.appendFormatted("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder);
            GetRequest request = new GetRequest(requestURL);
            HashMap<String, String> headerParams = new HashMap<String, String>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RegionParamHelper.putRegionParams(headerUserInfo, "countryCode",
                        UserIdLogHelper.logAndPutUserId(headerUserInfo, TokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", ClientParamHelper.putClientParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceParamHelper.putSourceAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            BaseRequest headerRequest = (GetRequest) GetRequestHeaderHelper.applyHeaders(this, headerParams, request);
            Logger.i("请求参数:", GsonUtil.toJson(params.keySet()));
            BaseRequest paramRequest = (GetRequest) headerRequest.params(params, new boolean[0]);
            paramRequest.tag = user;
            paramRequest.execute(new StringResponseCallback((data, errorCode) -> {
                int resultCode = ResponseLogHelper.logResultCode(data, new StringBuilder(tag), "tag");
                // Only 1001 counts as success. Any other code is passed to onError with the
                // server's code and message.
                if (resultCode == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    /**
     * Turns a server response into a Boolean item: TRUE only for 1001, FALSE otherwise. It never
     * calls onError, so the stream goes on after a failed camera.
     */
    public final void handleSetCamerasIotsAliResult(ObservableEmitter emitter, ResponseData data, int code) {
        if (ResponseLogHelper.logResultCode(data, new StringBuilder("--->setCamerasIots--Ali: "), "UserRequestManager") == 1001) {
            emitter.onNext(Boolean.TRUE);
            return;
        }
        emitter.onNext(Boolean.FALSE);
    }

    /**
     * One setDeviceConfigForCamera call is made per camera, and every callback shares the same
     * results and complete arrays and the same emitter. An empty list emits true at once without
     * sending any request.
     */
    public final void setCamerasIots(List<CameraIotsInfo> cameras, int[] results, boolean[] complete, ObservableEmitter emitter) {
        if (cameras.size() > 0) {
            for (CameraIotsInfo info : cameras) {
                // only the value of the last parameter key is sent
                Object value = null;
                for (String key : info.getDpSetParas().keySet()) {
                    value = info.getDpSetParas().get(key);
                }
                BaseJSONObject baseJSONObject = new BaseJSONObject();
                // Whatever value the loop left is sent under property key "120". If
                // getDpSetParas() is empty, it stays null.
                baseJSONObject.put("120", value);
                final String tag = "UserRequestManager";
                Logger.i(tag, "--->setCamerasIots--Fenrofen: " + baseJSONObject.toString());
                IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), new MultiCameraIotCallback(this, results, complete, emitter), baseJSONObject, info.getSn());
            }
        } else {
            emitter.onNext(true);
        }
    }

    public final void queryCamerasIots(Object tag, List<CameraIotsInfo> alicloud, IStringResultCallback callback) {
        ArrayList<CameraIotsInfo> fenrofenCloud = new ArrayList<>();
        final ArrayList<CameraIotsInfo> aliCloud = new ArrayList<>();
        ArrayList<CameraIotsInfo> notWorkCloud = new ArrayList<>();
        // Cameras are split by getIotType(): 2 goes to fenrofenCloud, 1 to aliCloud, and any other
        // value to notWorkCloud. Each list is queried through its own observable.
        for (CameraIotsInfo info : alicloud) {
            if (info.getIotType() == 2) {
                fenrofenCloud.add(info);
            } else if (info.getIotType() == 1) {
                aliCloud.add(info);
            } else {
                notWorkCloud.add(info);
            }
        }
        // Dispose the previous query before starting a new one, so a slower earlier query cannot
        // deliver its callback after a newer one.
        if (secondDisposable != null && !secondDisposable.isDisposed()) {
            secondDisposable.dispose();
        }
        // zip emits only once each of the three sources has emitted an item. A source that never
        // emits holds back the callback for the whole query.
        secondDisposable = Observable.zip(getCamerasIots(fenrofenCloud),
                createAliCamerasObservable(aliCloud, tag),
                getCamerasIotsObservable(notWorkCloud),
                (findChinaMobilePhoneRequest, aliRequest, notWorkRequest) -> {
                    //合并三个request结果，只要有一个返回success其结果便是success
                    RequestResult complete = new RequestResult();
                    // Success if any one source succeeded. The error messages of all three are
                    // joined with commas even when some are empty.
                    complete.setSuccess(findChinaMobilePhoneRequest.isSuccess() || aliRequest.isSuccess() || notWorkRequest.isSuccess());
                    complete.setErrorMsg(findChinaMobilePhoneRequest.getErrorMsg() + "," + aliRequest.getErrorMsg() + "," + notWorkRequest.getErrorMsg());
                    String fenrofenString = findChinaMobilePhoneRequest.getResult();
                    String aliString = aliRequest.getResult();
                    String notWorkString = notWorkRequest.getResult();
                    // putAll runs in the order fenrofen, ali, notWork, so on a duplicate key the
                    // later source's value replaces the earlier one.
                    HashMap<String,Object> linkedTreeMap = new HashMap<>();
                    // An empty result string means that source returned nothing to merge, so it is
                    // skipped instead of being parsed.
                    if (!fenrofenString.equals("")) {
                        Map cameraIotmeariMap = GsonUtil.fromJson(fenrofenString, Map.class);
                        linkedTreeMap.putAll(cameraIotmeariMap);
                    }
                    if (!aliString.equals("")) {
                        Map cameraIotaliMap = null;
                        BaseJSONObject aliJSONObject = null;
                        try {
                            aliJSONObject = new BaseJSONObject(aliString);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The ali result wraps its map in a "result" field, unlike the other two
                        // sources, whose result strings are parsed directly.
                        String cameraIotList = aliJSONObject.getString("result");
                        cameraIotaliMap = GsonUtil.fromJson(cameraIotList, Map.class);
                        linkedTreeMap.putAll(cameraIotaliMap);
                    }
                    if (!notWorkString.equals("")) {
                        Map cameraIotNotWorkMap = GsonUtil.fromJson(notWorkString, Map.class);
                        linkedTreeMap.putAll(cameraIotNotWorkMap);
                    }
                    BaseJSONObject baseJSONObject = new BaseJSONObject();
                    // The merged map is stored as JSON text, not as a nested object. For example
                    // {"sn1":{"a":1}} becomes {"result":"{\"sn1\":{\"a\":1}}"}.
                    baseJSONObject.put("result",GsonUtil.toJson(linkedTreeMap));
                    complete.setResult(baseJSONObject.toString());
                    return complete;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext -> {
                    if (onNext.isSuccess()) {
                        callback.onSuccess(onNext.getResult());
                    } else {
                        // Failures from the merged query always report -1, not a server result
                        // code.
                        callback.onError(-1, onNext.getErrorMsg());
                    }
                });

    }


    /**
     * Wraps getCamerasIotsAli in a cold Observable, so the request starts only when the zip
     * subscribes.
     */
    public final Observable<RequestResult> createAliCamerasObservable(ArrayList<CameraIotsInfo> cameraIotsInfoList, Object tag) {
        Observable<RequestResult> aliObservable = Observable.create(emitter -> {
            getCamerasIotsAli(cameraIotsInfoList, tag, emitter);
        });
        return aliObservable;
    }


    /**
     * With an empty list, this emits a successful result with code 1001 and makes no request. That
     * lets the zip in queryCamerasIots go on.
     */
    public final void getCamerasIotsAli(List<CameraIotsInfo> aliCloudInfo, Object tag, ObservableEmitter emitter) {
        final RequestResult complete = new RequestResult();
        if (aliCloudInfo.size() > 0) {
            HashMap<String, String> params = new HashMap<String, String>();
            final UserInfo userInfo = getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                // The login fields are added to the query parameters only when a user is logged
                // in. Logged-out calls still carry the client and sourceApp fields.
                params.put("phoneCode", LoginParamHelper.putLoginParams(userInfo, "userToken", "userID", "countryCode", params));
            }
            params.put("t", ClientParamHelper.putClientParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);

            HashMap<String, Object> mapString = new HashMap<>();
            for (CameraIotsInfo info : aliCloudInfo) {
                mapString.put(info.getSn(), info.getDpSetParas());
                mapString.put(info.getSn(), info.toGetParasString());
            }
            // Every camera sn maps to its parameter data, and the whole map is sent as JSON in the
            // snIdentifier query parameter.
            final String snIdentifierJson = GsonUtil.toJson(mapString);
            final String tempTag = "UserRequestManager";
            Logger.i(tempTag, "--->getCamerasIots-Ali: " + snIdentifierJson);
            final String requestURL = FenrofenSmartSdk.apiServer + "/fenrofen/app/iot/model/get/batch?snIdentifier=" + snIdentifierJson;
            FormRequest request = new FormRequest(requestURL);
            // The header map is built apart from the query parameters and gets the same login,
            // client and sourceApp fields. Both maps are filled from the current user when the
            // call runs.
            HashMap<String, String> headerParams = new HashMap<String, String>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RegionParamHelper.putRegionParams(headerUserInfo, "countryCode",
                        UserIdLogHelper.logAndPutUserId(headerUserInfo, TokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out,
                        headerParams, "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", ClientParamHelper.putClientParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceParamHelper.putSourceAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            BaseRequest headerRequest = (FormRequest) FormRequestHeaderHelper.applyHeaders(this, headerParams, request);
            Logger.i("请求参数:", GsonUtil.toJson(params.keySet()));
            BaseRequest paramRequest = (FormRequest) headerRequest.params(params, new boolean[0]);
            paramRequest.tag = tag;
            paramRequest.execute(new StringResponseCallback((data, errorCode) -> handleGetCamerasIotsAliResult(complete, emitter, data, errorCode)));
        } else {
            complete.setSuccess(true);
            complete.setResultCode(1001);
            emitter.onNext(complete);
        }
    }


    /**
     * Writes the sound-light duration under property key "325". The branching by deviceType is the
     * same as in setSoundLightAlarmPlan.
     */
    public final void setSoundLightDuration(int deviceType, String sn, int state, FenrofenUser user, SoundLightParamCallback callback) {
        final String tag = "--->setSoundLightDuration: ";
        if (deviceType == 2) {
            BaseJSONObject jsonObject = JsonWrapHelper.wrap(IntJsonBuilder.build(state, "325"), "desired");
            new BaseJSONObject().put("state", jsonObject);
            new AsyncRequestTask(new SoundLightDurationTaskCallback(callback)).execute(new Void[0]);
        } else if (deviceType == 3) {
            BaseJSONObject tempJsonObject = IntJsonBuilder.build(state, "325");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, tempJsonObject, sn);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RegionParamHelper.putRegionParams(userInfo, "countryCode",
                        UserIdLogHelper.logAndPutUserId(userInfo, TokenLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParamHelper.putClientParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            // Adds sourceApp to params and returns a body holding the state under "325".
            BaseJSONObject jsonObject = IntParamJsonHelper.putSourceAndBuild(params, "sourceApp", FenrofenSmartSdk.partnerId, "325", state);
            String param = jsonObject.toString();
            if (param != null) {
                params.put("", param);
            }
            StringBuilder urlBuilder = JsonLogHelper.logJson(jsonObject, new StringBuilder(tag), "tag")
                    .append(FenrofenSmartSdk.apiServer);
            final String requestURL = UrlFormatHelper.appendFormatted("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder);
            GetRequest request = new GetRequest(requestURL);
            HashMap<String, String> headerParams = new HashMap<String, String>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RegionParamHelper.putRegionParams(headerUserInfo, "countryCode",
                        UserIdLogHelper.logAndPutUserId(headerUserInfo, TokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", ClientParamHelper.putClientParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceParamHelper.putSourceAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            BaseRequest headerRequest = (GetRequest) GetRequestHeaderHelper.applyHeaders(this, headerParams, request);
            Logger.i("请求参数:", GsonUtil.toJson(params.keySet()));
            BaseRequest paramRequest = (GetRequest) headerRequest.params(params, new boolean[0]);
            paramRequest.tag = user;
            paramRequest.execute(new StringResponseCallback((data, errorCode) -> {
                int resultCode = ResponseLogHelper.logResultCode(data, new StringBuilder(tag), "tag");
                if (resultCode == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }


    public final void handleCheckCustomAiTagResult(IRecommendAiListCallback callback, ResponseData data, int code) {
        if (ResponseLogHelper.logResultCode(data, new StringBuilder("--->checkCustomAiTag: "), "UserRequestManager") == 1001) {
            // Defaults to an empty list, so a success response without result or recommendTags
            // still calls onSuccess with an empty list. If either field is absent, the chained
            // call throws and the catch keeps "[]".
            String resultAiList = "[]";
            try {
                resultAiList = data.getJsonResult().optBaseJSONObject("result").optBaseJSONArray("recommendTags").toString();
            } catch (Exception e) {
            }
            callback.onSuccess((List) GsonUtil.fromJson(resultAiList, new RecommendTagListType()));
            return;
        }
        // Non-1001 responses pass the server's own result code and message to onFailed.
        callback.onFailed(data.getResultCode(), data.getErrorMessage());
    }


    public final void getSdCardInfo(int deviceType, String sn, FenrofenUser user, LaserAndTeaseModeParser callback) {
        final String tag = "--->getSDCardInfo--IOT: ";
        if (deviceType == 2) {
            // The current time in milliseconds is used as a request id. It goes both into the
            // "809" array and into the "1000" trace value.
            String requestId = "" + System.currentTimeMillis();
            BaseJSONArray tempJSONArray = new BaseJSONArray();
            tempJSONArray.put("291");
            tempJSONArray.put("292");
            tempJSONArray.put(requestId);
            BaseJSONObject keyJsonObject = new BaseJSONObject();
            keyJsonObject.put("809", tempJSONArray.toString());
            // Format is requestId-809-userID. For example, request id 123 and user 42 give
            // "123-809-42".
            keyJsonObject.put("1000", requestId + "-809-" + getUserInfo().getUserID());
            BaseJSONObject desiredJsonObject = new BaseJSONObject();
            desiredJsonObject.put("desired", keyJsonObject);
            new BaseJSONObject().put("state", desiredJsonObject);
            new AsyncRequestTask(new SdCardInfoTaskCallback(callback)).execute(new Void[0]);
        } else if (deviceType == 3) {
            ArrayList<String> keys = new ArrayList<>();
            keys.add("291");
            keys.add("292");
            // For deviceType 3, the two properties 291 and 292 are read directly instead of being
            // sent as a "809" request.
            IotDeviceRequests.getInstance().getDeviceConfig(sn, keys, false, 0, callback);
        } else {
            BaseJSONArray tempJSONArray = new BaseJSONArray();
            tempJSONArray.put("291");
            tempJSONArray.put("292");
            BaseJSONObject jsonObject = new BaseJSONObject();
            // The key list is stored as JSON text, so the body is {"809":"[\"291\",\"292\"]"}, not
            // a nested array.
            jsonObject.put("809", tempJSONArray.toString());
            HashMap<String, String> params = new HashMap<String, String>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RegionParamHelper.putRegionParams(userInfo, "countryCode",
                        UserIdLogHelper.logAndPutUserId(userInfo, TokenLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParamHelper.putClientParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            String param = jsonObject.toString();
            if (param != null) {
                params.put("", param);
            }
            StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            // Builds the model/set URL with %1$s as the sn and %2$s as the user's country code.
            // For example, sn "ABC" and country "CN" give
            // /fenrofen/app/iot/model/set?sn=ABC&iotType=4&countryCode=CN.
            final String requestURL = UrlFormatHelper.appendFormatted("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder);
            GetRequest request = new GetRequest(requestURL);
            HashMap<String, String> headerParams = new HashMap<String, String>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RegionParamHelper.putRegionParams(headerUserInfo, "countryCode",
                        UserIdLogHelper.logAndPutUserId(headerUserInfo, TokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", ClientParamHelper.putClientParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceParamHelper.putSourceAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            BaseRequest headerRequest = (GetRequest) GetRequestHeaderHelper.applyHeaders(this, headerParams, request);
            Logger.i("请求参数:", GsonUtil.toJson(params.keySet()));
            BaseRequest paramRequest = (GetRequest) headerRequest.params(params, new boolean[0]);
            paramRequest.tag = user;
            paramRequest.execute(new StringResponseCallback((data, errorCode) -> {
                int resultCode = ResponseLogHelper.logResultCode(data, new StringBuilder(tag), "tag");
                // Only 1001 reaches onSuccess. Every other code goes to onError along with the
                // server's result code and message.
                if (resultCode == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }


    public final void getDeviceTypeInfoBySn(Object tag, String sn, IStringResultCallback callback) {
        final String requestURL = "/v1/app/device/type/name/get";
        // The sn is the only request parameter. It is signed with the user token just before it is
        // sent.
        RequestParams params = ResultFactory.createResult(5, "sn", sn);
        String url = UrlJoinHelper.join(UrlLogHelper.logUrl(new StringBuilder("--->getDeviceTypeInfoBySn: "), FenrofenSmartSdk.apiServer,
                requestURL, "UserRequestManager"), FenrofenSmartSdk.apiServer,
                requestURL);
        // Headers are built from the relative path, while the request itself goes to apiServer
        // plus that path.
        BaseRequest request = (FormRequest) ((FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader(requestURL))).params(params.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, errorCode) -> handleDeviceTypeInfoResult(callback, data, errorCode)));
    }


    /**
     * Writes the selected song id under property key "231". The branching by deviceType is the
     * same as in the other sound-light setters.
     */
    public final void setSoundLightSelectSong(int deviceType, String sn, int songId, FenrofenUser user, LightSoundSongCallback callback) {
        if (deviceType == 2) {
            BaseJSONObject jsonObject = JsonWrapHelper.wrap(IntJsonBuilder.build(songId, "231"), "desired");
            new BaseJSONObject().put("state", jsonObject);
            new AsyncRequestTask(new SoundLightSelectSongTaskCallback(callback)).execute(new Void[0]);
        } else if (deviceType == 3) {
            BaseJSONObject tempJsonObject = IntJsonBuilder.build(songId, "231");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, tempJsonObject, sn);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RegionParamHelper.putRegionParams(userInfo, "countryCode",
                        UserIdLogHelper.logAndPutUserId(userInfo, TokenLogHelper.logToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", ClientParamHelper.putClientParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            // Adds sourceApp to params and returns the "231" song body as a string.
            String param = IntParamStringHelper.putSourceAndBuild(params, "sourceApp", FenrofenSmartSdk.partnerId, "231", songId);
            if (param != null) {
                params.put("", param);
            }
            StringBuilder urlBuilder = SelectSongLogHelper.logSelectSong("--->setSoundLightSelectSong: snNum-", sn, songId, ",songId-", "UserRequestManager")
                    .append(FenrofenSmartSdk.apiServer);
            final String requestURL = UrlFormatHelper.appendFormatted("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{sn, getUserInfo().getCountryCode()}, urlBuilder);
            GetRequest request = new GetRequest(requestURL);
            HashMap<String, String> headerParams = new HashMap<String, String>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                RegionParamHelper.putRegionParams(headerUserInfo, "countryCode",
                        UserIdLogHelper.logAndPutUserId(headerUserInfo, TokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", ClientParamHelper.putClientParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            SourceParamHelper.putSourceAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            BaseRequest headerRequest = (GetRequest) GetRequestHeaderHelper.applyHeaders(this, headerParams, request);
            Logger.i("请求参数:", GsonUtil.toJson(params.keySet()));
            BaseRequest paramRequest = (GetRequest) headerRequest.params(params, new boolean[0]);
            paramRequest.tag = user;
            // The response is handled in handleSelectSongResult and not inline, unlike the other
            // setters.
            paramRequest.execute(new StringResponseCallback((data, errorCode) -> handleSelectSongResult(callback, data, errorCode)));
        }
    }
}
