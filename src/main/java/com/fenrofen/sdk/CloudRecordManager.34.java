package com.fenrofen.sdk;
import com.google.gson.Gson;
import com.fenrofen.sdk.bean.AlexaInfo;
import com.fenrofen.sdk.bean.CameraIotsInfo;
import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAddDeviceCallback;
import com.fenrofen.sdk.callback.IBaseModelCallback;
import com.fenrofen.sdk.callback.IBatchIotInfoCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import http.ResponseCallbackWrapper;
import request.ApiRequest;
import request.FormRequest;
import request.QueryRequest;
import app.session.SessionCache;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each request passes the same path to the URL and to SdkUtils.getOKHttpHeader, so a changed path
 * must change in both places. The tag argument is stored on the request as given.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public Disposable camerasIotsDisposable;
    public Disposable requestDisposable;
    public Disposable secondDisposable;
    public Disposable batchDisposable;
    public SessionCache httpClient;

    public final void getLeaveWorkTopicList(FenrofenUser tag, IBaseModelCallback callback, String status, String currentPage) {
        RequestParams params = new RequestParams(5);
        params.put("userID", String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID()));
        params.put("status", status);
        params.put("currentPage", currentPage);
        // The page size is fixed at 20; only status and currentPage vary between calls.
        params.put("pageSize", "20");
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/customer/leave/work/topic/list");
        ApiRequest request = (FormRequest) ((FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/customer/leave/work/topic/list")))
                .params(params.build());
        request.tag = tag;
        request.execute(new ResponseCallbackWrapper((data, what) -> handleLeaveWorkTopicList(callback, data, what)));
    }

    public final void revokeMemberInvitation(FenrofenUser tag, IResultCallback callback, String homeId, String msgId) {
        RequestParams params = ParamPairs.of("homeID", homeId, 5, "msgID", msgId);
        Logger.i("tag",
                LogMessage.compose(new StringBuilder("--->revokeMemberInvitation--start:"), FenrofenSmartSdk.apiServer,
                "/v1/app/home/invite/revoke; familyId-", homeId, "; msgId-").append(msgId).toString());
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/invite/revoke");
        ApiRequest request = (FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/home/invite/revoke"));
        request.tag = tag;
        ((FormRequest) request.params(params.build())).execute(new ResponseCallbackWrapper((data, what) -> handleRevokeMemberInvitation(callback, data, what)));
    }

    public final void checkThirdLoginEmailCode(FenrofenUser tag, IStringResultCallback callback, String emailAccount, String verificationCode) {
        RequestParams params = new RequestParams(5);
        // One timestamp feeds localTime and every encoded field, so the encoding and the time sent
        // always match. Reading the clock again per field could make them differ.
        long currentTimeMillis = System.currentTimeMillis();
        params.put("emailAccount",
                SdkUtils.encodeParam(emailAccount, "/v2/app/third/login/bind/email/verification-code/check", currentTimeMillis));
        params.put("localTime", String.valueOf(currentTimeMillis));
        // The email is always encoded, while the verification code is encoded only when
        // SdkUtils.isEncrypt is set.
        if (SdkUtils.isEncrypt) {
            params.put("verificationCode",
                    SdkUtils.encodeParam(verificationCode, "/v2/app/third/login/bind/email/verification-code/check",
                    currentTimeMillis));
        } else {
            params.put("verificationCode", verificationCode);
        }
        Logger.i("tag", "--->checkThirdLoginEmailCode: emailAccount--" + emailAccount);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer,
                "/v2/app/third/login/bind/email/verification-code/check");
        ApiRequest request = (FormRequest) ((FormRequest) new FormRequest(url)
                .headers(SdkUtils.getOKHttpHeader("/v2/app/third/login/bind/email/verification-code/check"))).params(params.build());
        request.tag = tag;
        request.execute(new ResponseCallbackWrapper((data, what) -> handleCheckThirdLoginEmailCode(callback, data, what)));
    }

    public final void remindTopic(FenrofenUser tag, IBaseModelCallback callback, String topic) {
        RequestParams params = SingleParam.of(5, "topic", topic);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/customer/remind");
        ApiRequest request = (QueryRequest) ((QueryRequest) new QueryRequest(url).headers(SdkUtils.getOKHttpHeader("/fenrofen/app/customer/remind"))).params(params.build());
        request.tag = tag;
        request.execute(new ResponseCallbackWrapper((data, what) -> handleSendRemind(callback, data, what)));
    }

    public final void handleAlexaInfo(IBaseModelCallback callback, ResponseData data, int what) {
        // Only a result code of 1001 counts as success. Any other code goes to onFailed with the
        // server's code and message.
        if (ResultLogger.logResult(data, ResultCodeAppender.appendResultCode(data, new StringBuilder("--->getAlexaInfo: "), "---"), "UserRequestManager") == 1001) {
            BaseJSONObject jsonResult = data.getJsonResult();
            // A missing JSON body still reports success, with a null AlexaInfo.
            callback.onSuccess(jsonResult != null
                    ? (AlexaInfo) GsonUtil.fromJson(jsonResult.optString("result"), AlexaInfo.class) : null);
            return;
        }
        callback.onFailed(data.getResultCode(), data.getErrorMessage());
    }

    public final void add4GDevice(String uuid, IAddDeviceCallback callback, FenrofenUser tag) {
        Object[] args = new Object[2];
        TimeZone zone = TimeZone.getDefault();
        int rawOffset = zone.getRawOffset();
        String region = zone.getID();
        // rawOffset is in milliseconds and leaves out daylight saving. For UTC+5:30 it is 19800000
        // ms, which is 19800 s, giving hours 5 and minutes 30, so the result is "UTC5:30". For
        // UTC-3:30 it is -12600 s. Integer division truncates toward zero, so hours is -3, and abs
        // turns the -30 minutes positive, giving "UTC-3:30".
        int offsetSeconds = rawOffset / 1000;
        Locale locale = Locale.CHINA;
        args[0] = offsetSeconds / 3600;
        args[1] = Math.abs(offsetSeconds % 3600 / 60);
        // Minutes are not zero-padded, so UTC+8 is sent as "UTC8:0". The fixed locale keeps the
        // digits ASCII whatever the device locale is.
        String timeZone = String.format(locale, "UTC%d:%d", args);
        RequestParams params = ParamPairs.of("uuid", uuid, 5, "region", region);
        params.put("timeZone", timeZone);
        String url = UrlJoiner.join(UrlLogger.log(new StringBuilder("--->add4GDevice: url--"), FenrofenSmartSdk.apiServer,
                "/v2/app/device/4g/add", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v2/app/device/4g/add");
        ApiRequest request = (FormRequest) ((FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader("/v2/app/device/4g/add"))).params(params.build());
        request.tag = tag;
        request.execute(new ResponseCallbackWrapper((data, what) -> handleAdd4GDevice(callback, data, what)));
    }

    public final void handleAdd4GDevice(IAddDeviceCallback callback, ResponseData data, int what) {
        if (ResultLogger.logResult(data, ResultCodeAppender.appendResultCode(data, new StringBuilder("--->add4GDevice: "), "--"), "UserRequestManager") == 1001) {
            // A missing licenseId is passed on as an empty string.
            String licenseId = data.getJsonResult().optBaseJSONObject("result").optString("licenseId", "");
            Logger.i("UserRequestManager", "--->add4GDevice: 1----" + licenseId);
            callback.onSuccess(data.getResultCode(), licenseId, "");
            return;
        }
        callback.onError(data.getResultCode(), data.getErrorMessage());
    }

    public final void updateCamerasIots(Object tag, List list, IStringResultCallback callback) {
        ArrayList type2List = new ArrayList<>();
        ArrayList otherList = new ArrayList<>();
        ArrayList type3List = new ArrayList<>();
        // split the cameras by their iot type
        for (CameraIotsInfo info : (List<CameraIotsInfo>) list) {
            // Type 3 and type 2 each get their own group. Every other type, including unknown
            // values, goes to otherList.
            if (info.getIotType() == 3) {
                type3List.add(info);
                continue;
            }
            if (info.getIotType() == 2) {
                type2List.add(info);
                continue;
            }
            otherList.add(info);
        }
        // Disposing the previous zip first means an update that is still running can no longer
        // reach its callback once a newer update starts.
        Disposable disposable = this.camerasIotsDisposable;
        if (disposable != null && !disposable.isDisposed()) {
            this.camerasIotsDisposable.dispose();
        }
        // succeeds only when all three groups succeed
        this.camerasIotsDisposable = Observable.zip(iotType2Observable(type2List), otherIotsObservable(otherList, tag), iotType3Observable(type3List),
                (first, second, third) -> (Boolean) first && (Boolean) second && (Boolean) third)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(success -> {
            // If any group fails, the error is reported as code -1 with an empty message.
            if ((Boolean) success) {
                callback.onSuccess("");
                return;
            }
            callback.onError(-1, "");
        });
    }

    /**
     * Observable.create defers the work, so the requests start only on subscription and run again
     * for every new subscriber.
     */
    public final Observable camerasIotsObservable(ArrayList list) {
        return Observable.create(emitter -> getCamerasIots(list, emitter));
    }

    /**
     * The counter and flag are one-element arrays so the per-camera callbacks can change them. All
     * cameras share one map, result and emitter, so their answers feed a single result. An empty
     * list emits success with code 1001 straight away. Nothing here calls onComplete.
     */
    public final void getCamerasIots(List list, ObservableEmitter emitter) {
        int[] remaining = {list.size()};
        boolean[] finished = {false};
        RequestResult result = new RequestResult();
        if (list.size() > 0) {
            HashMap map = new HashMap<>();
            for (CameraIotsInfo info : (List<CameraIotsInfo>) list) {
                ArrayList abilities = new ArrayList<>();
                // Each camera gets its own list, holding the single property "118".
                abilities.add("118");
                Logger.i("UserRequestManager", "--->getCamerasIots--Fenrofen: " + abilities.toString());
                IotManager.getInstance().getIotProperties(info.getSn(), abilities, true, 0, new CamerasIotsCallback(this, map, info, finished, remaining, result, emitter));
            }
            return;
        }
        result.setSuccess(true);
        result.setResultCode(1001);
        emitter.onNext(result);
    }

    /**
     * As with camerasIotsObservable, nothing is requested until subscription, and each
     * subscription sends a fresh set of requests.
     */
    public final Observable joinFamilyDevicesObservable(ArrayList list, Object tag) {
        return Observable.create(emitter -> getJoinFamilyDeviceList(list, tag, emitter));
    }

    /**
     * Every home is requested in parallel, and all responses write into the same device list and
     * result. pending counts the homes still outstanding. A null or empty list emits success with
     * an empty device list at once.
     */
    public final void getJoinFamilyDeviceList(List list, Object tag, ObservableEmitter emitter) {
        RequestResult result = new RequestResult();
        List deviceList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            // counts down the pending home requests
            AtomicInteger pending = new AtomicInteger(list.size());
            for (String homeId : (List<String>) list) {
                RequestParams params = ParamPairs.of("homeID", homeId, 5, "funSwitch", "1");
                Logger.i("tag", "--->getJoinFamilyDeviceList--start:",
                        FenrofenSmartSdk.apiServer + "/v1/app/home/join/device/list; familyId-" + homeId);
                String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/join/device/list");
                ApiRequest request = (FormRequest) ((FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/home/join/device/list")))
                        .params(params.build());
                request.tag = tag;
                request.execute(new ResponseCallbackWrapper((data, what) -> handleJoinFamilyDevices(pending, deviceList, result, emitter, data, what)));
            }
            return;
        }
        result.setSuccess(true);
        result.setDeviceList(deviceList);
        emitter.onNext(result);
    }

    public final void getAdvertInfo(FenrofenUser tag, IStringResultCallback callback, String sourceApp) {
        RequestParams params = new RequestParams(5);
        params.put("userID", String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID()));
        params.put("sourceApp", String.valueOf(sourceApp));
        params.put("lngType", SdkUtils.getLangType(FenrofenSdk.getInstance().getContext()));
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/fenrofen/app/customer/advert/info");
        ApiRequest request = (QueryRequest) ((QueryRequest) new QueryRequest(url).headers(SdkUtils.getOKHttpHeader("/fenrofen/app/customer/advert/info")))
                .params(params.build());
        request.tag = tag;
        request.execute(new ResponseCallbackWrapper((data, what) -> handleAdvertInfo(callback, data, what)));
    }

    public final void getDeviceAbility(FenrofenUser tag, IStringResultCallback callback, String deviceId, String key) {
        RequestParams params = ParamPairs.of("deviceID", deviceId, 5, "key", key);
        String url = UrlJoiner.join(UrlLogger.log(new StringBuilder("--->getDeviceAbility: "), FenrofenSmartSdk.apiServer,
                "/v1/app/device/ability/get", "UserRequestManager"), FenrofenSmartSdk.apiServer,
                "/v1/app/device/ability/get");
        ApiRequest request = (FormRequest) ((FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/device/ability/get"))).params(params.build());
        request.tag = tag;
        request.execute(new ResponseCallbackWrapper((data, what) -> handleDeviceAbility(callback, data, what)));
    }

    /**
     * Static, so it can be called without an instance. On 1001 it passes data.getResult() to the
     * callback unchanged.
     */
    public static void getS3DeviceToken(Object tag, String deviceId, IStringResultCallback callback) {
        RequestParams params = SingleParam.of(5, "deviceID", deviceId);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/s3/sts/token/device/get");
        ApiRequest request = (FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/s3/sts/token/device/get"));
        request.tag = tag;
        ((FormRequest) request.params(params.build())).execute(new ResponseCallbackWrapper((data, what) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getS3DeviceToken: "), "tag") == 1001) {
                callback.onSuccess(data.getResult());
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }

    public final void getLeaveJudge(FenrofenUser tag, IBaseModelCallback callback, String licenseId, String tp) {
        RequestParams params = new RequestParams(5);
        params.put("userID", String.valueOf(FenrofenUser.getInstance().getUserInfo().getUserID()));
        params.put("licenseId", licenseId);
        params.put("tp", tp);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/customer/leave/judge");
        ApiRequest request = (FormRequest) ((FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/customer/leave/judge"))).params(params.build());
        request.tag = tag;
        request.execute(new ResponseCallbackWrapper((data, what) -> handleLeaveJudge(callback, data, what)));
    }

    public final void removeHomeMessages(FenrofenUser tag, IResultCallback callback, List msgIds) {
        RequestParams params = new RequestParams(5);
        // The whole id list is sent as one JSON array string in a single form field.
        params.put("msgIDList", new Gson().toJson(msgIds));
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/message/remove");
        ApiRequest request = (FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/home/message/remove"));
        request.tag = tag;
        ((FormRequest) request.params(params.build())).execute(new ResponseCallbackWrapper((data, what) -> handleRemoveMessages(callback, data, what)));
    }

    public final void serviceBindDevice(int serviceType, String orderNum, List deviceIds, IStringResultCallback callback, FenrofenUser tag) {
        RequestParams params = SingleParam.of(5, "orderNum", orderNum);
        BaseJSONArray array = new BaseJSONArray();
        // A null or empty list still sends the field, as the empty JSON array "[]".
        if (deviceIds != null && deviceIds.size() > 0) {
            for (String deviceId : (List<String>) deviceIds) {
                array.put(deviceId);
            }
        }
        params.put("deviceIdList", array.toString());
        String path;
        // Only serviceType 1 uses the AI order path, and every other value goes to cloud binding.
        // The header is computed from the same chosen path.
        if (serviceType == 1) {
            path = "/v2/app/ai/order/bind/devices";
        } else {
            path = "/v1/app/cloud/device/binding";
        }
        Logger.i("UserRequestManager", "--->serviceBindDevice: orderNum: " + orderNum + "; deviceIdList: " + array.toString());
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, path);
        ApiRequest request = (FormRequest) ((FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader(path))).params(params.build());
        request.tag = tag;
        request.execute(new ResponseCallbackWrapper((data, what) -> handleServiceBindDevice(callback, data, what)));
    }

    /**
     * Type 3 writes property "267" through IotManager for the current camera. Types other than 2
     * and 3 go through the HTTP model set request below.
     */
    public final void setFlightLinkSirenEnable(int iotType, String snNum, int enable, FenrofenUser tag, IotResultCallback callback) {
        if (iotType == 2) {
            BaseJSONObject object = JsonNester.wrap(IotJson.create(enable, "267"), "desired");
            new BaseJSONObject().put("state", object);
            new IotUpdateTask(new IotUpdateListener(callback)).execute(new Void[0]);
            return;
        }
        if (iotType == 3) {
            BaseJSONObject object = IotJson.create(enable, "267");
            IotManager manager = IotManager.getInstance();
            manager.setIotProperties(FenrofenUser.getInstance().getCameraInfo(), callback, object, snNum);
            return;
        }
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // The user token, id and codes are added only when a user is logged in; otherwise these
        // fields are left out.
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            CountryCodeParams.put(userInfo, "countryCode",
                    UserIdPrinter.print(userInfo, TokenPrinter.print(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map,
                    "userID"), "phoneCode", map);
        }
        map.put("t", CommonParams.fill(map, "phoneType", "appVer", "appVerCode", "lngType"));
        String iotParam = IotParams.append(map, "sourceApp", FenrofenSmartSdk.partnerId, "267", enable);
        if (iotParam != null) {
            map.put("", iotParam);
        }
        StringBuilder builder = IotLog.start("--->setFlightLinkSirenEnable--IOT: snNum: ", snNum, enable, "; enable: ",
                "UserRequestManager").append(FenrofenSmartSdk.apiServer);
        String url = UrlFormatter.format("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum}, builder);
        QueryRequest queryRequest = new QueryRequest(url);
        // The header map repeats the user and common fields of the parameter map, but the two maps
        // are filled independently, so a field added to one is not in the other.
        HashMap headerMap = new HashMap<>();
        UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            headerMap.put("userToken", headerUserInfo.getUserToken());
            PrintStream out = System.out;
            CountryCodeParams.put(headerUserInfo, "countryCode",
                    UserIdPrinter.print(headerUserInfo, TokenPrinter.print(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerMap,
                    "userID"), "phoneCode", headerMap);
        }
        headerMap.put("t", CommonParams.fill(headerMap, "phoneType", "appVer", "appVerCode", "lngType"));
        SourceAppParams.put(headerMap, "sourceApp", FenrofenSmartSdk.partnerId, headerMap, "\u8bf7\u6c42\u53c2\u6570:");
        ApiRequest request = (QueryRequest) RequestHeaders.apply(this, headerMap, queryRequest);
        // the user token stays out of the log
        HashMap logMap = new HashMap<>(map);
        // Removing the token from the copy rather than from map keeps it in the parameters that
        // are actually sent below.
        logMap.remove("userToken");
        Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(logMap));
        ApiRequest paramsRequest = (QueryRequest) request.putParams(map, new boolean[0]);
        paramsRequest.tag = tag;
        paramsRequest.execute(new ResponseCallbackWrapper((data, what) -> handleFlightLinkSirenEnable(callback, data, what)));
    }

    public static void getNvrIotInfoBatch(ArrayList snList, ArrayList identifiers, IBatchIotInfoCallback callback, ObservableOnSubscribe tag) {
        RequestParams params = new RequestParams(5);
        BaseJSONObject object = new BaseJSONObject();
        String joined;
        // comma separated identifiers, the same for every sn
        if (identifiers.size() > 0) {
            // Commas go only between items. For example, ["a","b"] becomes "a,b", and no
            // identifiers gives an empty string.
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < identifiers.size(); index++) {
                if (index == identifiers.size() - 1) {
                    builder.append((String) identifiers.get(index));
                } else {
                    builder.append((String) identifiers.get(index));
                    builder.append(",");
                }
            }
            joined = builder.toString();
        } else {
            joined = "";
        }
        // Every sn maps to the same string, for example {"s1":"a,b","s2":"a,b"}. An empty sn list
        // sends an object with no keys.
        if (snList.size() > 0) {
            for (String sn : (ArrayList<String>) snList) {
                object.put(sn, joined);
            }
        }
        params.put("snIdentifier", object.toString());
        String url = UrlJoiner.join(JsonLogger.log(object,
                new StringBuilder("--->getNvrIotInfoBatch--start:").append(FenrofenSmartSdk.apiServer)
                .append("/v1/app/nvr/iot/model/get/batch; snIdentifier-"), "tag"), FenrofenSmartSdk.apiServer,
                "/v1/app/nvr/iot/model/get/batch");
        ApiRequest request = (FormRequest) ((FormRequest) new FormRequest(url).headers(SdkUtils.getOKHttpHeader("/v1/app/nvr/iot/model/get/batch")))
                .params(params.build());
        request.tag = tag;
        request.execute(new ResponseCallbackWrapper((data, what) -> {
            // As elsewhere, only 1001 is success, and the batch list is parsed from the whole JSON
            // result.
            if (ResponseLogger.logResultCode(data, "tag", "--->getNvrIotInfoBatch:") == 1001) {
                callback.onSuccess(JsonUtil.getIotInfoListBatch(data.getJsonResult()));
                return;
            }
            callback.onError(data.getResultCode(), data.getErrorMessage());
        }));
    }
}
