package com.fenrofen.sdk;
import android.text.TextUtils;
import com.fenrofen.sdk.bean.RoiInfo;
import com.fenrofen.sdk.bean.ThirdLoginStatus;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.IOrderStatusCallback;
import com.fenrofen.sdk.callback.IPayCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.callback.IThitdLoginStatusCallback;
import com.fenrofen.sdk.callback.IValidateCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.List;

// Builds and sends device property, room, traffic package, verification and activation requests.
public final class CloudRecordManager {

    public static CloudRecordManager instance;

    public Disposable disposable;

    public HttpModule.HttpClient httpClient;

    /**
     * Sends the PIR enable flag and level as properties "150" and "151". Work type 3 hands them to
     * the device request helper for the current camera. Any work type other than 2 or 3 posts them
     * to the IoT model endpoint over HTTP. Both values go in as plain numbers, unlike the area and
     * schedule setters, which nest a JSON string.
     */
    public final void setPirDetection(
            int sdkWorkType,
            String snNum,
            int enable,
            int level,
            FenrofenUser user,
            PirDetectionCallback pirCallback) {
        if (sdkWorkType == 2) {
            BaseJSONObject pirJson = new BaseJSONObject();
            pirJson.put("150", enable);
            pirJson.put("151", level);
            BaseJSONObject desiredJson = JsonWrapHelper.wrap(pirJson, "desired");
            new BaseJSONObject().put("state", desiredJson);
            new StringPostTask(new PirDetectionErrorListener(pirCallback)).execute();
        } else if (sdkWorkType == 3) {
            // For work type 3 the request goes through IotDeviceRequests and never touches the
            // HTTP parameter maps below.
            BaseJSONObject pirJson = new BaseJSONObject();
            pirJson.put("150", enable);
            pirJson.put("151", level);
            IotDeviceRequests deviceRequests = IotDeviceRequests.getInstance();
            deviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), pirCallback, pirJson, snNum);
        } else {
            // Body parameters. The login fields are added only while a user is logged in. A
            // logged-out call still carries the common fields, "t" and "sourceApp".
            HashMap<String, String> params = new HashMap<String, String>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out1 = System.out;
                String sb = UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out1, "userInfoID:");
                String id = UserIdLogger.putUserIdAndGetCountryCode(userInfo, sb, out1, params, "userID");
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", id, "phoneCode", params);
            }

            // The value returned after filling the common fields is stored on its own under "t",
            // so it can only be put after the fill call returns.
            String tValue = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", tValue);
            BaseJSONObject pirJson = SourceAppJsonHelper.putSourceAppAndCreateJson(
                    params, "sourceApp", FenrofenSmartSdk.partnerId, "150", enable);
            pirJson.put("151", level);
            // The property JSON travels as one text entry under the empty key, next to the named
            // fields. It is skipped when the text is null.
            String body = pirJson.toString();
            if (body != null) {
                params.put("", body);
            }

            StringBuilder urlBuilder = SnLogHelper.logAndCreateBuilder(
                    "--->setPirDetection: snNum-", snNum, enable, ",enable-", "UserRequestManager")
                    .append(FenrofenSmartSdk.apiServer);
            // The format arguments are positional: %1$s takes snNum and %2$s takes the country
            // code, while iotType stays 4. With snNum "A1" and country code "US", the URL is
            // apiServer followed by "/fenrofen/app/iot/model/set?sn=A1&iotType=4&countryCode=US".
            String url = FormatUtil.formatAppend(
                    "/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()},
                    urlBuilder
            );
            HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);
            // Header parameters are built from scratch with the same login and common fields as
            // the body map. The two maps are separate, so a field added to one has to be added to
            // the other by hand.
            HashMap<String, String> headerParams = new HashMap<String, String>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out2 = System.out;
                String sb2 = UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out2, "userInfoID:");
                String id = UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, sb2, out2, headerParams, "userID");
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", id, "phoneCode", headerParams);
            }

            String headerTValue = CommonParamsFiller.fillCommonParams(
                    headerParams, "phoneType", "appVer", "appVerCode", "lngType"
            );
            headerParams.put("t", headerTValue);
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestHolder.HttpRequestCall postRequest = RequestFactory.buildHeaderRequest(this, headerParams, getRequest);
            // The body map is logged just before it is attached to the request built from the
            // header map.
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall requestCall = postRequest.setParams(params);
            requestCall.user = user;
            requestCall.enqueue(
                    new UserStorage.ResponseCallbackWrapper(
                            (responseData, i) -> this.onPirDetectionResult(pirCallback, responseData, i)));
        }
    }

    /**
     * Handles the reply to the third-party login email state query. Only result code 1001 counts
     * as success. Any other code passes the response's own code and message to onError.
     */
    public final void onCheckThirdLoginEmailStatus(IThitdLoginStatusCallback callback, ResponseData response, int code) {
        int errorCode = ResultLogger.logResult(
                response,
                ResultCodeAppender.appendResultCode(
                        response,
                        new StringBuilder("--->checkThirdLoginEmailStatus: "),
                        "--"
                ),
                "UserRequestManager"
        );

        if(errorCode == 1001) {
            BaseJSONObject result=response.getJsonResult().optBaseJSONObject("result");
            ThirdLoginStatus status = ((ThirdLoginStatus) GsonUtil.fromJson(result.toString(), ThirdLoginStatus.class));
            // When encryption is on, emailAccount is decoded with the endpoint path and the
            // numeric serverTime. It is left as received when it or serverTime is empty.
            // serverTime must be decimal long text such as "12345", or Long.parseLong throws
            // NumberFormatException and no callback runs.
            if (SdkUtils.isEncrypt && !TextUtils.isEmpty(status.emailAccount)&& !TextUtils.isEmpty(status.serverTime)) {
                status.emailAccount = SdkUtils.decodeParam(status.emailAccount,
                        "/v2/app/third/login/bind/email/state",
                        Long.parseLong(status.serverTime));
            }
            // Same rule for thirdUserId. The two fields are checked independently, so one can be
            // decoded while the other stays as received.
            if (SdkUtils.isEncrypt && !TextUtils.isEmpty(status.thirdUserId)&& !TextUtils.isEmpty(status.serverTime)) {
                status.thirdUserId = SdkUtils.decodeParam(status.thirdUserId,
                        "/v2/app/third/login/bind/email/state",
                        Long.parseLong(status.serverTime));
            }

            callback.onSuccess(status);
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Sends the alarm area as property "177". The area's enable, width, height and bitmap are
     * first serialized to a JSON string, and that string, not an object, becomes the value. For
     * enable 1, width 22 and height 18 the body is like
     * {"177":"{\"enable\":1,\"width\":22,\"height\":18,\"bitmap\":...}"}, so a reader has to parse
     * it twice.
     */
    public final void setAlarmArea(
            int sdkWorkType,
            String snNum,
            RoiInfo roiInfo,
            FenrofenUser user,
            RoiInfoStringCallback roiStringCallback) {

        BaseJSONObject stateJson;
        BaseJSONObject desiredJson;
        BaseJSONObject roiItemJson;
        if (sdkWorkType == 2) {
            roiItemJson = new BaseJSONObject();
            roiItemJson.put("enable", roiInfo.getEnable());
            roiItemJson.put("width", roiInfo.getWidth());
            roiItemJson.put("height", roiInfo.getHeight());
            roiItemJson.put("bitmap", roiInfo.getBitmap());
            stateJson = new BaseJSONObject();
            stateJson.put("177", roiItemJson.toString());
            desiredJson = new BaseJSONObject();
            desiredJson.put("desired", stateJson);
            stateJson = new BaseJSONObject();
            stateJson.put("state", desiredJson);
            new StringPostTask(new ForwardingErrorListenerC(
                    roiStringCallback)).execute();
        } else if (sdkWorkType == 3) {
            // Work type 3 passes only the "177" object, with no outer "state" or "desired"
            // wrapper.
            desiredJson = new BaseJSONObject();
            roiItemJson = new BaseJSONObject();
            roiItemJson.put("enable", roiInfo.getEnable());
            roiItemJson.put("width", roiInfo.getWidth());
            roiItemJson.put("height", roiInfo.getHeight());
            roiItemJson.put("bitmap", roiInfo.getBitmap());
            desiredJson.put("177", roiItemJson.toString());
            IotDeviceRequests deviceRequests = IotDeviceRequests.getInstance();
            deviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), roiStringCallback, desiredJson, snNum);
        } else {
            // Same login-dependent body fields as in setPirDetection. Here sourceApp is put
            // directly into the body map.
            HashMap<String, String> params = new HashMap<String, String>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out1 = System.out;
                String sb = UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out1, "userInfoID:");
                String id = UserIdLogger.putUserIdAndGetCountryCode(userInfo, sb, out1, params, "userID");
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", id, "phoneCode", params);
            }

            String tValue = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", tValue);
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject roiJson = new BaseJSONObject();
            BaseJSONObject roiInfoJson = new BaseJSONObject();
            roiInfoJson.put("enable", roiInfo.getEnable());
            roiInfoJson.put("width", roiInfo.getWidth());
            roiInfoJson.put("height", roiInfo.getHeight());
            roiInfoJson.put("bitmap", roiInfo.getBitmap());
            // The toString() call nests the area as text. Putting roiInfoJson itself would send a
            // nested object instead.
            roiJson.put("177", roiInfoJson.toString());

            String body = roiJson.toString();
            if (body != null) {
                params.put("", body);
            }

            StringBuilder sb = new StringBuilder();
            sb.append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend(
                    "/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()},
                    sb
            );
            HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);
            HashMap<String, String> headerParams = new HashMap<String, String>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headerParams.put("userToken", headerUserInfo.getUserToken());
                PrintStream out2 = System.out;
                String sb2 = UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), out2, "userInfoID:");
                String id = UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, sb2, out2, headerParams, "userID");
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", id, "phoneCode", headerParams);
            }

            String headerTValue = CommonParamsFiller.fillCommonParams(
                    headerParams, "phoneType", "appVer", "appVerCode", "lngType"
            );
            headerParams.put("t", headerTValue);
            JsonLogUtil.putAndLogJson(headerParams, "sourceApp", FenrofenSmartSdk.partnerId, headerParams, "请求参数:");
            HttpRequestHolder.HttpRequestCall postRequest = RequestFactory.buildHeaderRequest(this, headerParams, getRequest);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            HttpRequestHolder.HttpRequestCall requestCall = postRequest.setParams(params);
            requestCall.user = user;
            requestCall.enqueue(
                    new UserStorage.ResponseCallbackWrapper(
                            (responseData, i) -> {
                                // 1001 is the only success code. On success the raw result string
                                // is passed to the callback.
                                int resultCode = ResultLogger.logResult(responseData, new StringBuilder("--->setAlarmArea:"), "tag");
                                if(resultCode == 1001) {
                                    roiStringCallback.onSuccess(responseData.getResult());
                                } else {
                                    roiStringCallback.onError(responseData.getResultCode(), responseData.getErrorMessage());
                                }
                            }
                    )
            );
        }
    }

    /**
     * Only 1001 is success. The service info is parsed from the whole JSON result.
     */
    public final void onAllDeviceAiInfo(IAllDeviceServiceCallback callback, ResponseData response, int code) {
        int resultCode = ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->getAllDeviceAiInfoNew: ");
        if (resultCode == 1001) {
            callback.onSuccess(JsonUtil.getDeviceCloudServiceInfo(response.getJsonResult()));
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Sends property "811" to bind a wireless chime. Work type 3 goes through CameraRequestHelper
     * with an empty string as the value. Other non-2 types post through the IoT model endpoint.
     */
    public final void bindWirelessChime(
            int sdkWorkType,
            FenrofenUser user,
            IStringResultCallback callback,
            String snNum) {
        if (sdkWorkType == 2) {
            BaseJSONObject chimeJson = new BaseJSONObject();
            chimeJson.put("811", chimeJson.toString());

            BaseJSONObject desiredJson = new BaseJSONObject();
            desiredJson.put("desired", chimeJson);

            chimeJson = new BaseJSONObject();
            chimeJson.put("state", desiredJson);
            new StringPostTask(
                    new ErrorForwardingCallback(
                            callback)).execute();
        } else if (sdkWorkType == 3) {
            BaseJSONObject chimeJson = StringJsonBuilder.buildStringJson("811", "");
            IotDeviceRequests deviceRequests = IotDeviceRequests.getInstance();
            CameraRequestHelper.sendRequest(deviceRequests, snNum, chimeJson, callback);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                String tokenLog = UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:");
                tokenLog = UserIdLogger.putUserIdAndGetCountryCode(userInfo, tokenLog, out, params, "userID");
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", tokenLog, "phoneCode", params);
            }

            String tValue = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", tValue);
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            BaseJSONObject chimeJson = new BaseJSONObject();
            chimeJson.put("811", chimeJson.toString());

            String body = chimeJson.toString();
            if (body != null) {
                params.put("", body);
            }

            StringBuilder logBuilder = new StringBuilder();
            // Only the serial number is logged. The URL is built in a fresh builder, so the log
            // text never ends up in it.
            String logText = logBuilder.append("--->bindWirelessChime").append(": snNum-").append(snNum).toString();
            Logger.i("UserRequestManager", logText);
            StringBuilder urlBuilder = new StringBuilder().append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()}, urlBuilder);
            HttpRequestHolder.HttpGetRequest requestBuilder = new HttpRequestHolder.HttpGetRequest(url);

            HashMap<String, String> headers = new HashMap<String, String>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", headerUserInfo.getUserToken());
                PrintStream headerOut = System.out;
                String headerTokenLog = UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), headerOut, "userInfoID:");
                headerTokenLog = UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, headerTokenLog, headerOut, headers, "userID");
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", headerTokenLog, "phoneCode", headers);
            }

            String headerTValue = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", headerTValue);
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            // These casts assume buildHeaderRequest and setParams return an HttpGetRequest here.
            // Any other HttpRequestCall subtype would make them throw ClassCastException.
            HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.HttpGetRequest)RequestFactory.buildHeaderRequest(this, headers, requestBuilder);
            Logger.i("请求参数:", GsonUtil.toJson(params));
            request = (HttpRequestHolder.HttpGetRequest)request.setParams(params);
            request.user= user;
            request.enqueue(
                    new UserStorage.ResponseCallbackWrapper(
                            (responseData, i) -> this.onBindWirelessChimeResult(callback, responseData, i)));
        }
    }

    /**
     * Renames a room. homeId is sent as "homeID" and roomId as "roomID", and roomName is added
     * after them. The method is static and uses no instance state.
     */
    public static void updateRoom(
            FenrofenUser user,
            IStringResultCallback callback,
            String homeId,
            String roomId,
            String roomName) {
        UserStorage.RequestParams params = RoomParamsFactory.createParams("homeID", homeId, 5, "roomID", roomId);
        params.putParam("roomName", roomName);

        StringBuilder logBuilder = BuilderHelper.appendAll(
                new StringBuilder("--->updateRoom--start:"),
                FenrofenSmartSdk.apiServer,
                "/v1/app/home/room/update; familyId-",
                homeId,
                "; roomId-"
        );
        StringBuilder urlBuilder = LogBuilderUtil.appendAndLog(logBuilder, roomId, "; roomName-", roomName, "tag");
        String url = UrlHelper.appendUrl(urlBuilder, FenrofenSmartSdk.apiServer, "/v1/app/home/room/update");
        HttpRequestHolder.HttpRequestCall requestBuilder = new HttpRequestHolder.RequestBuilder2(url);
        // The header path is the same string as the URL path. Keep the two identical when the
        // endpoint changes.
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setHeaders(SdkUtils.getOKHttpHeader("/v1/app/home/room/update"));
        // Every field is put before signWithUserToken, and its result, not params, is what the
        // request carries. Keep new fields above this call.
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setRequestParams(params.signWithUserToken());
        HttpRequestHolder.HttpRequestCall request =
                (HttpRequestHolder.RequestBuilder2) requestBuilder;
        request.user = user;

        request.enqueue(
                new UserStorage.ResponseCallbackWrapper(
                        (responseData, i)-> {
                            StringBuilder resultLog = new StringBuilder();
                            int resultCode = ResultLogger.logResult(responseData, resultLog.append("--->updateRoom:"), "tag");
                            // 1001 is the only success code. On success the raw result string goes
                            // to the callback.
                            boolean ret=resultCode == 1001;
                            if(ret) {
                                callback.onSuccess(responseData.getResult());
                            } else {
                                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
                            }
                        }
                )
        );
    }

    /**
     * Only 1001 is success. The order status is parsed from the JSON result.
     */
    public final void onOrderDealStatus(IOrderStatusCallback callback, ResponseData response, int code) {
        int resultCode = ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->getOrderDealStatus: ");
        if (resultCode == 1001) {
            callback.onSuccess(JsonUtil.getOrderStatus(response.getJsonResult()));
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Sends the schedule as property "169". enable, from and to are serialized to a JSON string
     * first. With enable 1, from "a" and to "b" the value is
     * "{\"enable\":1,\"from\":\"a\",\"to\":\"b\"}". from and to pass through unchanged, with no
     * format check.
     */
    public final void setFlightSchedule(
            int sdkWorkType,
            String snNum,
            int enable,
            String from,
            String to,
            FenrofenUser user,
            ScheduleSettingsCallback scheduleCallback) {
        BaseJSONObject scheduleJson;
        BaseJSONObject propertyJson;
        if (sdkWorkType == 2) {
            scheduleJson = new BaseJSONObject();
            scheduleJson.put("enable", enable);
            scheduleJson.put("from", from);
            scheduleJson.put("to", to);

            propertyJson = new BaseJSONObject();
            propertyJson.put("169", scheduleJson.toString());

            BaseJSONObject desiredJson = new BaseJSONObject();
            desiredJson.put("desired", propertyJson);

            BaseJSONObject stateJson = new BaseJSONObject();
            stateJson.put("state", desiredJson);
            new StringPostTask(
                    new DeviceFailureHandlerF7(
                            scheduleCallback)).execute();
        } else if (sdkWorkType == 3) {
            propertyJson = new BaseJSONObject();

            scheduleJson = new BaseJSONObject();
            scheduleJson.put("enable", enable);
            scheduleJson.put("from", from);
            scheduleJson.put("to", to);

            propertyJson.put("169", scheduleJson.toString());
            IotDeviceRequests deviceRequests = IotDeviceRequests.getInstance();
            deviceRequests.setDeviceConfigForCamera(FenrofenUser.getInstance().getCameraInfo(), scheduleCallback, propertyJson, snNum);
        } else {
            // The schedule JSON is built before the parameter maps because the log line below
            // writes it out too.
            scheduleJson = new BaseJSONObject();
            scheduleJson.put("enable", enable);
            scheduleJson.put("from", from);
            scheduleJson.put("to", to);
            HashMap<String, String> params = new HashMap<String, String>();
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                String tokenLog = UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:");
                tokenLog = UserIdLogger.putUserIdAndGetCountryCode(userInfo, tokenLog, out, params, "userID");
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", tokenLog, "phoneCode", params);
            }

            String tValue = CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType");
            params.put("t", tValue);
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            propertyJson = new BaseJSONObject();
            propertyJson.put("169", scheduleJson.toString());

            String body = propertyJson.toString();
            if (body != null) {
                params.put("", body);
            }

            StringBuilder urlBuilder = JsonLogAppender.appendJsonAndLog(scheduleJson,
                    new StringBuilder("--->setFlightSchedule--IOT: snNum: ").append(snNum).append("; scheduleJson: "),
                    "UserRequestManager").append(FenrofenSmartSdk.apiServer);
            String url = FormatUtil.formatAppend("/fenrofen/app/iot/model/set?sn=%1$s&iotType=4&countryCode=%2$s",
                    new Object[]{snNum, getUserInfo2().getCountryCode()}, urlBuilder);
            HttpRequestHolder.HttpGetRequest getRequest = new HttpRequestHolder.HttpGetRequest(url);

            HashMap<String, String> headers = new HashMap<String, String>();
            UserInfo headerUserInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                headers.put("userToken", headerUserInfo.getUserToken());
                PrintStream headerOut = System.out;
                String headerTokenLog = UserTokenAppender.appendUserToken(headerUserInfo, new StringBuilder("userInfoToken:"), headerOut, "userInfoID:");
                headerTokenLog = UserIdLogger.putUserIdAndGetCountryCode(headerUserInfo, headerTokenLog, headerOut, headers, "userID");
                RequestParamUtil.putParamsWithPhoneCode(headerUserInfo, "countryCode", headerTokenLog, "phoneCode", headers);
            }

            String headerTValue = CommonParamsFiller.fillCommonParams(headers, "phoneType", "appVer", "appVerCode", "lngType");
            headers.put("t", headerTValue);
            JsonLogUtil.putAndLogJson(headers, "sourceApp", FenrofenSmartSdk.partnerId, headers, "请求参数:");
            HttpRequestHolder.HttpRequestCall request = (HttpRequestHolder.HttpGetRequest) RequestFactory.buildHeaderRequest(this, headers, getRequest);

            Logger.i("请求参数:", GsonUtil.toJson(params));
            // Same cast assumption as in bindWirelessChime: setParams must return an
            // HttpGetRequest or this throws ClassCastException.
            HttpRequestHolder.HttpRequestCall requestCall = (HttpRequestHolder.HttpGetRequest) request.setParams(params);
            requestCall.user = user;
            requestCall.enqueue(
                    new UserStorage.ResponseCallbackWrapper(
                            (responseData, i) -> this.onFlightScheduleResult(scheduleCallback, responseData, i)));
        }
    }

    /**
     * Creates a traffic package order with a fixed payType "2" and quantity "1". deviceId wins
     * when it is non-empty. uuid is sent only when deviceId is null or empty, so the two are never
     * sent together.
     */
    public static void createTrafficPackageOrder(
            String deviceId,
            String uuid,
            String packageId,
            String payMoney,
            String paymentMethodNonce,
            IStringResultCallback callback,
            FenrofenUser user) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(5);
        if (!TextUtils.isEmpty(deviceId)) {
            params.putParam("deviceID", deviceId);
        } else {
            params.putParam("uuid", uuid);
        }

        params.putParam("packageId", packageId);
        params.putParam("payMoney", payMoney);
        params.putParam("payType", "2");
        params.putParam("paymentMethodNonce", paymentMethodNonce);
        params.putParam("quantity", "1");

        String url = UrlHelper.appendUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/4g/traffic/package/order/create");
        HttpRequestHolder.HttpRequestCall requestBuilder = new HttpRequestHolder.RequestBuilder2(url);
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setHeaders(SdkUtils.getOKHttpHeader("/v1/app/4g/traffic/package/order/create"));
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setRequestParams(params.signWithUserToken());
        HttpRequestHolder.HttpRequestCall request =
                (HttpRequestHolder.RequestBuilder2) requestBuilder;
        request.user=user;

        request.enqueue(
                new UserStorage.ResponseCallbackWrapper(
                        (responseData, i) -> {
                            // Unlike most requests here, the result is not logged first. 1001
                            // alone is success.
                            boolean ret = responseData.getResultCode()==1001;
                            if(ret) {
                                callback.onSuccess(responseData.getResult());
                            } else {
                                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
                            }
                        }
                )
        );
    }

    /**
     * Version 2 order, where the caller picks payType and currencySymbol. A non-empty device list
     * replaces uuid, and a null or empty list falls back to uuid. quantity is always "1".
     */
    public final void postTrafficPayOrderV2(List deviceIdList, String uuid, String packageId, String payMoney, String currencySymbol, String payType, String saleId, IPayCallback callback, FenrofenUser user) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(5);
        if (deviceIdList != null && !deviceIdList.isEmpty()) {
            // The IDs go as one JSON array string, in list order. For example, the list "d1", "d2"
            // gives "[\"d1\",\"d2\"]".
            BaseJSONArray idArray = new BaseJSONArray();

            for(int index = 0; index < deviceIdList.size(); ++index) {
                idArray.put(deviceIdList.get(index));
            }

            params.putParam("deviceIdList", idArray.toString());
        } else {
            params.putParam("uuid", uuid);
        }

        params.putParam("packageId", packageId);
        params.putParam("payMoney", payMoney);
        params.putParam("payType", payType);
        params.putParam("quantity", "1");
        params.putParam("currencySymbol", currencySymbol);
        // saleId is left out entirely when it is null or empty, rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(saleId)) {
            params.putParam("saleId", saleId);
        }

        String logText = "--->postTrafficPayOrderV2: payType=" + payType + "; saleId" + saleId;
        Logger.i("UserRequestManager", logText);
        String url = UrlHelper.appendUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v2/app/4g/traffic/package/order/create");
        HttpRequestHolder.HttpRequestCall requestBuilder = new HttpRequestHolder.RequestBuilder2(url);
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setHeaders(SdkUtils.getOKHttpHeader("/v2/app/4g/traffic/package/order/create"));
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setRequestParams(params.signWithUserToken());
        HttpRequestHolder.HttpRequestCall request = requestBuilder;
        request.user=user;

        request.enqueue(
                new UserStorage.ResponseCallbackWrapper(
                        (responseData, i) -> this.onPostTrafficPayOrderResult(callback, responseData, i)));
    }

    /**
     * Sends a signed request with no fields of its own, built as an HttpGetRequest unlike the
     * other endpoints without a serial number. The reply goes to onDisableAlexaSkillResult.
     */
    public final void disableAlexaSkill(FenrofenUser user, IResultCallback callback) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(5);
        String url = UrlHelper.appendUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/api/thirdDevice/apptoapp/disableAlexaSkill");
        HttpRequestHolder.HttpRequestCall requestBuilder = new HttpRequestHolder.HttpGetRequest(url);
        requestBuilder = ((HttpRequestHolder.HttpGetRequest) requestBuilder)
                .setHeaders(SdkUtils.getOKHttpHeader("/api/thirdDevice/apptoapp/disableAlexaSkill"));
        requestBuilder = ((HttpRequestHolder.HttpGetRequest) requestBuilder)
                .setRequestParams(params.signWithUserToken());
        HttpRequestHolder.HttpRequestCall request =
                (HttpRequestHolder.HttpGetRequest) requestBuilder;
        request.user = user;

        request.enqueue(
                new UserStorage.ResponseCallbackWrapper(
                        (responseData, i) -> this.onDisableAlexaSkillResult(callback, responseData, i)));
    }


    /**
     * Requests a verification code for phoneNum. On 1001 the callback receives the value
     * JsonUtil.getTimeLeft reads from the JSON result. Any other code goes to onError.
     */
    public static void getPhoneVerificationCode(
            FenrofenUser user,
            IValidateCallback callback,
            String phoneNum) {
        UserStorage.RequestParams params = ResultFactory.createResult(5, "phoneNum", phoneNum);
        String url = UrlHelper.appendUrl(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/phone/verification/get");
        HttpRequestHolder.HttpRequestCall requestBuilder = new HttpRequestHolder.RequestBuilder2(url);
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setHeaders(SdkUtils.getOKHttpHeader("/v1/app/phone/verification/get"));
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setRequestParams(params.signWithUserToken());
        HttpRequestHolder.HttpRequestCall request =
                (HttpRequestHolder.RequestBuilder2) requestBuilder;

        request.user = user;

        request.enqueue(
                new UserStorage.ResponseCallbackWrapper(
                        (responseData, i) -> {
                            boolean ret = responseData.getResultCode()==1001;
                            if(ret) {
                                callback.onSuccess(JsonUtil.getTimeLeft(responseData.getJsonResult()));
                            } else {
                                callback.onError(responseData.getResultCode(), responseData.getErrorMessage());
                            }
                        }
                )
        );
    }

    /**
     * Activates a service with an activation code. deviceId is preferred over uuid, as in the
     * order requests. type and originType are sent as decimal text, so 3 becomes "3".
     */
    public final void requestActiveService(int type, String actCode, String deviceId, String uuid, int originType, IStringResultCallback callback, FenrofenUser user) {
        UserStorage.RequestParams params = new UserStorage.RequestParams(5);
        if (!TextUtils.isEmpty(deviceId)) {
            params.putParam("deviceID", deviceId);
        } else {
            params.putParam("uuid", uuid);
        }

        params.putParam("actCode", actCode);
        params.putParam("type", "" + type);
        params.putParam("originType", String.valueOf(originType));
        StringBuilder urlBuilder = UrlLogHelper.appendUrlAndLog(new StringBuilder("--->requestActiveService: url--"),
                FenrofenSmartSdk.apiServer, "/v1/app/act/code/active", "UserRequestManager");
        String url = UrlHelper.appendUrl(urlBuilder, FenrofenSmartSdk.apiServer, "/v1/app/act/code/active");
        HttpRequestHolder.HttpRequestCall requestBuilder = new HttpRequestHolder.RequestBuilder2(url);
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setHeaders(SdkUtils.getOKHttpHeader("/v1/app/act/code/active"));
        requestBuilder = ((HttpRequestHolder.RequestBuilder2) requestBuilder)
                .setRequestParams(params.signWithUserToken());
        HttpRequestHolder.HttpRequestCall request =
                (HttpRequestHolder.RequestBuilder2) requestBuilder;
        request.user = user;

        request.enqueue(
                new UserStorage.ResponseCallbackWrapper(
                        (responseData, i) -> this.onActiveResult(callback, responseData, i)));
    }


}
