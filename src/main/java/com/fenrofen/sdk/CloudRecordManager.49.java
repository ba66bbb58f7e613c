package com.fenrofen.sdk;
import android.text.TextUtils;
import app.session.SessionCache;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.bean.FenrofenRoom;
import com.fenrofen.sdk.bean.RequestResult;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.CheckVerification;
import com.fenrofen.sdk.callback.IDeviceAlarmMessagesCallback;
import com.fenrofen.sdk.callback.IFamilyListCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkCacheUtil;
import com.fenrofen.sdk.utils.SdkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import net.RequestParams;
import net.ResponseCallbackWrapper;
import request.HttpRequest;
import request.RequestBuilder2;
import request.RequestBuilder3;

/**
 * Holds the disposables of the in-flight reactive pipelines. Each method that starts a pipeline
 * first disposes the previous one of its kind, so at most one of each is live.
 */
public final class CloudRecordManager {


    public SessionCache httpClient;
    public Disposable pendingDisposable;
    public Disposable batchDisposable;
    public Disposable packageDisposable;
    public static CloudRecordManager instance;

    /**
     * Fetches the family list first and loads the devices only after a 1001 response. Any other
     * code goes straight to onError and no device requests are made. The manager itself is set as
     * the request's user, while the passed user travels on as the async tag.
     */
    public final void getFamilyList(String deviceId, final IFamilyListCallback callback, FenrofenUser user) {
        RequestParams params = new RequestParams(5);
        Logger.i("tag", "--->getFamilyList--start:", FenrofenSmartSdk.apiServer + "/v1/app/home/list");
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/list");
        HttpRequest request = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/home/list"))).params(params.signWithUserToken());
        request.user = this;
        request.enqueue(new ResponseCallbackWrapper((data, showMsg) -> {
            int code = ResponseLogUtil.logAndGetCode(data, "tag", "--->getFamilyList:");
            if (code == 1001) {
                loadFamilyDevices(JsonUtil.getFamilyList(data.getResult()), deviceId, callback, user);
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }
    public final void loadFamilyDevices(ArrayList<FenrofenFamily> familyList,String deviceId, final IFamilyListCallback callback, Object asyncTag) {
        // Only one family-device load runs at a time. A newer call disposes the previous pipeline,
        // and the earlier caller's callback then never fires.
        if (this.batchDisposable != null && !this.batchDisposable.isDisposed()) {
            this.batchDisposable.dispose();
        }

        // Without deviceId, this collects every family the user does not own that has at least one
        // room with at least one device. With deviceId, the value is compared against family IDs
        // and is added only when it matches a family the user does not own. An owned or unmatched
        // value leaves the list empty.
        ArrayList idList = new ArrayList();
        if (!TextUtils.isEmpty(deviceId)) {
            Iterator familyIterator = familyList.iterator();

            while (familyIterator.hasNext()) {
                FenrofenFamily family = (FenrofenFamily) familyIterator.next();
                if (deviceId.equals(family.getFamilyId())) {
                    if (family.isOwner()) {
                        break;
                    }

                    idList.add(deviceId);
                    break;
                }
            }
        } else {
            for (FenrofenFamily family : familyList) {
                if (family.isOwner()) {
                    continue;
                }

                List roomList = family.getRoomList();
                if (roomList.size() > 0) {
                    boolean hasDevices = false;
                    Iterator roomIterator = roomList.iterator();

                    while (roomIterator.hasNext()) {
                        FenrofenRoom room = (FenrofenRoom) roomIterator.next();
                        if (room.getDevicePartInfoList().size() > 0) {
                            hasDevices = true;
                            break;
                        }
                    }

                    if (hasDevices) {
                        idList.add(family.getFamilyId());
                    }
                }
            }
        }

        // Zip emits only after all three sources have each produced one result, so the callback
        // fires once per call with the local, shared and joined-family results merged together.
        this.batchDisposable = Observable.zip(Observable.create(new DeviceListSubscriber(this, asyncTag)), Observable.create(new EmptyDeviceListObservable(this, asyncTag)), this.getJoinFamilyDeviceListObservable(idList, asyncTag), (result1, result2, result3) -> {
            return this.mergeFamilyResults(familyList, (RequestResult) result1, (RequestResult) result2, (RequestResult) result3);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
            if (result.isSuccess()) {
                // When the NVR cache is non-empty, the family list goes through one more async
                // step before it is delivered. Otherwise it is delivered directly.
                if (SdkCacheUtil.getInstance().getNvrList().size() > 0) {
                    this.publishFamilyList(callback, result.getFamilyList());
                } else {
                    callback.onSuccess(result.getFamilyList());
                }
            } else {
                callback.onError(result.getResultCode(), result.getErrorMsg());
            }

        });
    }

    /**
     * Combines the three device-list results into localResult, which carries both outcomes. On
     * success it holds the family list matched against every device. On failure it holds the first
     * error found, checked in the order local, shared, joined.
     */
    public final RequestResult mergeFamilyResults(List<FenrofenFamily> familyList, RequestResult localResult, RequestResult sharedResult, RequestResult joinedResult) {
        if (localResult.isSuccess() && sharedResult.isSuccess() && joinedResult.isSuccess()) {
            ArrayList<CameraInfo> allDevices = new ArrayList<CameraInfo>();
            allDevices.addAll(localResult.getDeviceList());
            allDevices.addAll(sharedResult.getDeviceList());
            // This runs before the joined-family devices are appended, so at this call the list
            // holds only the local and shared devices.
            SdkCacheUtil.getInstance().setMyDevices(allDevices);
            allDevices.addAll(joinedResult.getDeviceList());
            if (allDevices.size() > 0) {
                ArrayList<String> iotDeviceIds = new ArrayList<String>();
                Iterator iterator = allDevices.iterator();

                while(iterator.hasNext()) {
                    CameraInfo deviceInfo = (CameraInfo) iterator.next();
                    // Only devices with iotType 3 are collected for subscription. The subscribe
                    // call is skipped when none are found.
                    if (deviceInfo.getIotType() == 3) {
                        iotDeviceIds.add(deviceInfo.getSnNum());
                    }
                }
                if (iotDeviceIds.size() > 0) {
                    FenrofenIotController.getInstance().subscribeDevice(iotDeviceIds);
                }
            }

            localResult.setFamilyList(JsonUtil.matchDevice(familyList, allDevices));
            localResult.setSuccess(true);
            return localResult;
        } else {
            // If local failed, its own code and message stay in place. Otherwise the shared error
            // wins over the joined one. For example, if local and shared succeed but joined fails,
            // joined's code and message are returned.
            if (localResult.isSuccess()) {
                if (!sharedResult.isSuccess()) {
                    localResult.setResultCode(sharedResult.getResultCode());
                    localResult.setErrorMsg(sharedResult.getErrorMsg());
                } else {
                    localResult.setResultCode(joinedResult.getResultCode());
                    localResult.setErrorMsg(joinedResult.getErrorMsg());
                }
            }

            localResult.setSuccess(false);
            return localResult;
        }
    }

    public final void publishFamilyList(IFamilyListCallback callback, List familyList) {
        // A newer publish disposes the previous one, so only the latest list reaches its callback.
        if (this.packageDisposable != null && !this.packageDisposable.isDisposed()) {
            this.packageDisposable.dispose();
        }

        this.packageDisposable = Observable.create(new NvrListSubscriber(this, familyList)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((list) -> {
            callback.onSuccess(list);
        });
    }
    public Disposable disposable;

    public final void observeDevice(FenrofenDevice device, DevListCallbackAdapter callback) {
        // Each call replaces the previous device observation. The disposed observer never calls
        // back.
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }

        this.disposable = Observable.create(new NvrListSubscriber2(this, device)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((result) -> {
            callback.onSuccess(result);
        });
    }

    /**
     * Routes by iotType: 3 goes through the device-config request for the current camera; any
     * value other than 2 or 3 falls through to an HTTP POST to the iot model endpoint.
     */
    public final void setOnvif(int iotType, String snNum, int enable, String userName, FenrofenUser user,UserOnvifCallback callback) {
        if (iotType == 2) {
            BaseJSONObject desiredObj = JsonHelper.buildIntJson(enable, "121");
            desiredObj.put("122", BaseUtils.getEncodedString(userName));
            BaseJSONObject stateObj = new BaseJSONObject();
            stateObj.put("desired", desiredObj);

            new BaseJSONObject().put("state", stateObj);
            (new StringPostTask(new ErrorCallbackAdapter(callback))).execute(new Void[0]);
        } else if (iotType == 3) {
            BaseJSONObject desiredObj = JsonHelper.buildIntJson(enable, "121");
            desiredObj.put("122", BaseUtils.getEncodedString(userName));
            // Uses the same "121"/"122" keys as the HTTP branch. The user name is sent encoded in
            // both branches.
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, desiredObj, snNum);
        } else {
            HashMap params = new HashMap<>();
            UserInfo mUserInfo=FenrofenUser.getInstance().getUserInfo();
            // A logged-out user sends only the common fields and sourceApp. Token, user ID and
            // country codes are added only after login.
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", mUserInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamHelper.putCountryCodes(mUserInfo, "countryCode",
                        UserIdParamHelper.logAndPutUserId(mUserInfo, TokenLogHelper.logToken(mUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            BaseJSONObject object = JsonParamBuilder.buildJsonParam(params, "sourceApp", FenrofenSmartSdk.partnerId, "121", enable);
            object.put("122", BaseUtils.getEncodedString(userName));
            String json = object.toString();
            if (json != null) {
                params.put("", json);
            }

            StringBuilder urlBuilder = JsonLogHelper.logJson(object, new StringBuilder("--->setOnvif: "), "tag").append(FenrofenSmartSdk.apiServer);
            // Both format slots are filled here: the serial number and the current user's country
            // code.
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, this.getUserInfo().getCountryCode()}, urlBuilder);
            RequestBuilder3 postRequest = new RequestBuilder3(url);
            // Header params are built separately from the body params, with the same
            // login-dependent fields.
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamHelper.putCountryCodes(headerUserInfo, "countryCode",
                        UserIdParamHelper.logAndPutUserId(headerUserInfo, TokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            ParamLogHelper.putSourceAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
            HttpRequest request = (RequestBuilder3) RequestHeaderHelper.attachHeaders(this, headerParams, postRequest);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
            HttpRequest paramRequest = (RequestBuilder3) request.putParams(params, new boolean[0]);
            paramRequest.user = user;
            paramRequest.enqueue(new ResponseCallbackWrapper((data, showMsg) -> {
                int code = ResultLogger.logResult(data, new StringBuilder("--->setOnvif: "), "tag");
                // 1001 is the only code treated as success. Any other code goes to onError with
                // the server's code and message.
                if (code == 1001) {
                    callback.onSuccess(data.getResult());
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }
    }

    /**
     * Same three-way routing on iotType as setOnvif, with the IP address sent as a string under
     * "333".
     */
    public final void setOnvifIp(int iotType, String snNum, String ipAddress, FenrofenUser user,OnvifIpConfigCallback callback) {
        if (iotType == 2) {
            BaseJSONObject rootObj = ShadowJsonHelper.wrapWithKey(StringJsonBuilder.buildStringJson("333", ipAddress), "desired");
            new BaseJSONObject().put("state", rootObj);
            (new StringPostTask(new OnvifIpErrorForwarder(callback))).execute(new Void[0]);
        } else if (iotType == 3) {
            BaseJSONObject desiredObj = StringJsonBuilder.buildStringJson("333", ipAddress);
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, desiredObj, snNum);
        } else {
            HashMap params = new HashMap<>();
            UserInfo mUserInfo=FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", mUserInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamHelper.putCountryCodes(mUserInfo, "countryCode",
                        UserIdParamHelper.logAndPutUserId(mUserInfo, TokenLogHelper.logToken(mUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject object = new BaseJSONObject();
            object.put("333", ipAddress);
            String json = object.toString();
            if (json != null) {
                params.put("", json);
            }

            Logger.i("UserRequestManager", "--->setOnvifIp--IOT: snNum: " + snNum +"; enable: " + ipAddress);
            StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum}, urlBuilder);
            RequestBuilder3 postRequest = new RequestBuilder3(url);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamHelper.putCountryCodes(headerUserInfo, "countryCode",
                        UserIdParamHelper.logAndPutUserId(headerUserInfo, TokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            ParamLogHelper.putSourceAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
            HttpRequest request = (RequestBuilder3) RequestHeaderHelper.attachHeaders(this, headerParams, postRequest);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
            HttpRequest paramRequest = (RequestBuilder3) request.putParams(params, new boolean[0]);
            paramRequest.user = user;
            paramRequest.enqueue(new ResponseCallbackWrapper((data, showMsg) -> {
                handleIotResult(callback, data, showMsg);
            }));
        }
    }

    /**
     * Only logs the heartbeat result. It does not check the response code or notify anyone.
     */
    public final void onBellHeartBeatResponse(ResponseData data, int showMsg) {
        Logger.i("UserRequestManager", "--->sendBellHeartBeat:" + data.getResult());
    }

    /**
     * Without user info, this fails at once with -1 and sends no request.
     */
    public final void removePushToken(int iotType,final IResultCallback callback, FenrofenUser user) {
        if (getUserInfo() == null) {
            callback.onError(-1, "user info is null");
        } else {
            HashMap params = new HashMap<>();
            UserInfo userInfo = getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("phoneCode", UserParamHelper.putUserParams(userInfo, "userToken", "userID", "countryCode", params));
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            // The iotType is sent as the "type" parameter in decimal text, for example 3 becomes
            // "3".
            String type = String.valueOf(iotType);
            if (type != null) {
                params.put("type", type);
            }

            String url = UrlJoiner.join(UrlLogHelper.logUrl(new StringBuilder("--->removePushToken:"), FenrofenSmartSdk.apiServer, "/push/token/remove",
                    "tag"), FenrofenSmartSdk.apiServer, "/push/token/remove");
            RequestBuilder3 postRequest = new RequestBuilder3(url);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamHelper.putCountryCodes(headerUserInfo, "countryCode",
                        UserIdParamHelper.logAndPutUserId(headerUserInfo, TokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            ParamLogHelper.putSourceAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
            HttpRequest request = (RequestBuilder3) RequestHeaderHelper.attachHeaders(this, headerParams, postRequest);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
            HttpRequest paramRequest = (RequestBuilder3) request.putParams(params, new boolean[0]);
            paramRequest.user = user;
            paramRequest.enqueue(new ResponseCallbackWrapper((data, showMsg) -> {
                int code = ResultLogger.logResult(data, new StringBuilder("--->removePushToken:"), "tag");
                if (code == 1001) {
                    callback.onSuccess();
                } else {
                    callback.onError(data.getResultCode(), data.getErrorMessage());
                }
            }));
        }

    }

    /**
     * Same three-way routing on iotType as setOnvif. The enable value is sent as an int under
     * "264".
     */
    public final void setFlightLinkSirenEnable(int iotType, String snNum, int enable, FenrofenUser user,PendingRequest callback) {
        if (iotType == 2) {
            BaseJSONObject rootObj = ShadowJsonHelper.wrapWithKey(JsonHelper.buildIntJson(enable, "264"), "desired");
            new BaseJSONObject().put("state", rootObj);
            (new StringPostTask(new RecordFailureHandler(callback))).execute(new Void[0]);
        } else if (iotType == 3) {
            BaseJSONObject desiredObj = JsonHelper.buildIntJson(enable, "264");
            IotDeviceRequests.getInstance().setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), callback, desiredObj, snNum);
        } else {
            HashMap params = new HashMap<>();
            UserInfo mUserInfo=FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", mUserInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamHelper.putCountryCodes(mUserInfo, "countryCode",
                        UserIdParamHelper.logAndPutUserId(mUserInfo, TokenLogHelper.logToken(mUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            String json = JsonParamsHelper.buildParamJson(params, "sourceApp", FenrofenSmartSdk.partnerId, "264", enable);
            if (json != null) {
                params.put("", json);
            }

            StringBuilder urlBuilder = IotLogHelper.logIotSet("--->setFlightLinkSirenEnable--IOT: snNum: ", snNum, enable, "; enable: ",
                    "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s", new Object[]{snNum}, urlBuilder);
            RequestBuilder3 postRequest = new RequestBuilder3(url);
            HashMap headerParams = new HashMap<>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out = System.out;
                CountryParamHelper.putCountryCodes(headerUserInfo, "countryCode",
                        UserIdParamHelper.logAndPutUserId(headerUserInfo, TokenLogHelper.logToken(headerUserInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, headerParams,
                        "userID"), "phoneCode", headerParams);
            }
            headerParams.put("t", CommonParamsFiller.fillCommonParams(headerParams, "phoneType", "appVer", "appVerCode", "lngType"));
            ParamLogHelper.putSourceAndLog(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "\u8bf7\u6c42\u53c2\u6570:");
            HttpRequest request = (RequestBuilder3) RequestHeaderHelper.attachHeaders(this, headerParams, postRequest);
            Logger.i("\u8bf7\u6c42\u53c2\u6570:", GsonUtil.toJson(params));
            HttpRequest paramRequest = (RequestBuilder3) request.putParams(params, new boolean[0]);
            paramRequest.user = user;
            paramRequest.enqueue(new ResponseCallbackWrapper((result1, result2) -> {
                handleFlightIotResult(callback, result1, result2);
            }));
        }
    }
    /**
     * Static, so it keeps no disposable. Every response is delivered to the callback, and the
     * request is tagged with the passed user.
     */
    public static void getAlertMsgByEventTime(FenrofenUser user, String deviceID, String eventTime, final IDeviceAlarmMessagesCallback callback) {
        RequestParams params = RequestParamsFactory.create("deviceID", deviceID, 5, "eventTime", eventTime);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/event/video/list");
        HttpRequest request = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/event/video/list"))).params(params.signWithUserToken());
        request.user = user;
        request.enqueue(new ResponseCallbackWrapper((data, showMsg) -> {
            int code = ResponseLogUtil.logAndGetCode(data, "tag", "--->getAlertMsgByEventTime:");
            if (code == 1001) {
                BaseJSONObject jsonResult = data.getJsonResult();
                BaseJSONObject result = jsonResult.optBaseJSONObject("result");
                CameraInfo cameraInfo = new CameraInfo();
                cameraInfo.setRegion(result.optString("region", ""));
                cameraInfo.setTimeZone(result.optString("timeZone"));
                cameraInfo.setIotType(result.optInt("iotType", -1));
                cameraInfo.setCloudType(result.optInt("cloudType", -1));
                cameraInfo.setAwsThingName(result.optString("awsThingName", ""));
                cameraInfo.setAwsCloudCompat(result.optInt("awsCloudCompat", -1));
                // "cloudStatus" (string, default "N") and "cloudstatus" (int, default 0) are
                // separate, case-sensitive keys, and both are read.
                cameraInfo.setBindingTy(result.optString("cloudStatus", "N"));
                // Fields missing from the response fall back to these defaults, for example
                // hostKey "admin", devTypeID 2 and protocolVersion 1.
                cameraInfo.setHostKey(result.optString("hostKey", "admin"));
                cameraInfo.setNvrPort(result.optInt("nvrPort", -1));
                cameraInfo.setDeviceUUID(result.optString("uuid", ""));
                cameraInfo.setNvrUUID(result.optString("nvrUUID", ""));
                cameraInfo.setNvrKey(result.optString("nvrKey", ""));
                cameraInfo.setAsFriend(result.optBoolean("asFriend", false));
                cameraInfo.setSnNum(result.optString("snNum", ""));
                cameraInfo.setDeviceIcon(result.optString("deviceTypeName", ""));
                cameraInfo.setDevTypeID(result.optInt("devTypeID", 2));
                cameraInfo.setUpdatePersion(result.optString("updatePersion", "N"));
                cameraInfo.setRelayLicenseID(result.optString("relayLicenseID", ""));
                cameraInfo.setProtocolVersion(result.optInt("protocolVersion", 1));
                cameraInfo.setCloudStatus(result.optInt("cloudstatus", 0));
                cameraInfo.setHostKey1(result.optString("hostKey1", ""));
                // The device ID comes from the caller's argument, not from the response.
                cameraInfo.setDeviceID(String.valueOf(deviceID));
                cameraInfo.setDeviceVersionID(result.optString("deviceVersionID", ""));
                cameraInfo.setInitstring(result.optString("p2pInit", ""));
                cameraInfo.setDeviceP2P(result.optString("deviceP2P", ""));
                // Any deviceP2P value other than exactly "ppcs", including the empty default,
                // gives 3.
                cameraInfo.setFactory(cameraInfo.getDeviceP2P().equals("ppcs") ? 9 : 3);
                cameraInfo.setUserID(Long.valueOf(result.optString("userID", "")));
                cameraInfo.setUserAccount(result.optString("userAccount", ""));
                cameraInfo.setTp(result.optString("tp", ""));
                cameraInfo.setAlarmImgOSSState(result.optInt("state", 0));
                cameraInfo.setFrequentAlarm(result.optInt("alarmMsgState", 0) == 1);
                cameraInfo.setDeviceName(result.optString("deviceName", ""));
                cameraInfo.setHistoryEventEnable(result.optLong("historyEventEnable", 0L));
                cameraInfo.setCloudEndTime(result.optLong("cloudEndTime", 0L));
                JsonUtil.getCameraCapability(cameraInfo, result);
                // The alarm messages are parsed with the same uuid that was stored on cameraInfo.
                callback.onSuccess(JsonUtil.getAlarmMessageInfos(result.optBaseJSONArray("alertMsg"),
                        result.optString("uuid", "")), cameraInfo);
            } else {
                callback.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }
    /**
     * 审核比对
     */
    public static void getAuditCheck(String sourceApp, String checkVersion,String channel ,final CheckVerification verification, FenrofenUser user) {
        // The request carries sourceApp, checkVersion and channel, signed with the user token.
        RequestParams params = RequestParamsFactory.create("sourceApp", sourceApp, 5, "checkVersion", checkVersion);
        params.putParam("channel", channel);
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/audit/check");
        HttpRequest request = (RequestBuilder2) ((RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v1/app/audit/check"))).params(params.signWithUserToken());
        request.user = user;
        request.enqueue(new ResponseCallbackWrapper((data, showMsg) -> {
            // user must be non-null here, because its class name is used as the log tag inside the
            // response handler.
            Logger.i(user.getClass().getSimpleName(), "--->getAuditCheck:" + data.getResult());
            // A null result goes to onError even when the code is 1001.
            if (data.getResult() != null) {
                BaseJSONObject jsonResult = data.getJsonResult();
                BaseJSONObject result = jsonResult.optBaseJSONObject("result");
                // checkResult is read before the code check. A missing value is delivered as "".
                String checkResult = result.optString("checkResult", "");
                if (data.getResultCode() == 1001) {
                    verification.onSuccess(checkResult);
                } else {
                    verification.onError(data.getResultCode(), data.getErrorMessage());
                }
            } else {
                verification.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }
}
