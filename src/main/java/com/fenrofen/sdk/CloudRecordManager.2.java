package com.fenrofen.sdk;

import android.text.TextUtils;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.SdkUtils;
import http.RequestParams;
import http.ResponseCallbackWrapper;
import request.OkHttpRequest;
import request.RequestBuilder;
import app.session.SessionCache;
import io.reactivex.disposables.Disposable;
import java.io.PrintStream;
import java.util.HashMap;

/**
 * Client for the user-service endpoints. Each request method posts to FenrofenSmartSdk.apiServer plus
 * a fixed path and sends the response to a matching on/handle method. Every handler treats result
 * code 1001 as success and passes any other code to callback.onError together with the server's
 * message. The int resultCode argument the handlers receive is never read; the code they act on
 * comes from the response itself.
 */
public final class CloudRecordManager {
    public static CloudRecordManager instance;
    public SessionCache httpClient;
    public Disposable disposable, packageDisposable, batchDisposable, secondDisposable;
    public static String serverType;



    /**
     * The log call returns the response's result code, so logging and the success test happen in
     * one step. The raw result string goes to the caller unchanged.
     */
    public final void onSetPirDetSensitivityResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->setPirDetSensitivity: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onStartFeedCallResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->startFeedCall: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }


    /**
     * Both flags are sent as the string "true", never as booleans. fenrofenUser is attached to the
     * request as its user tag and is otherwise unused here.
     */
    public final void getUserServiceInfo(IAllDeviceServiceCallback callback, FenrofenUser fenrofenUser) {
        String functionUrl = "/v1/app/user/service/get";
        RequestParams params = ParamsBuilder.buildParams(
                "showServiceTime", "true", 5,
                "showRefundOrder", "true"
        );
        // The empty builder means the URL is only joined, not logged. Compare
        // getLatestWifiFenceList, which logs it first.
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, functionUrl);

        OkHttpRequest request = (RequestBuilder) ((RequestBuilder) new RequestBuilder(url)
                .headers(SdkUtils.getOKHttpHeader(functionUrl)))
                .params(params.build());
        request.user = fenrofenUser;
        request.execute(new ResponseCallbackWrapper((response, resultCode) -> onUserServiceInfoResult(callback, response, resultCode)));
    }

    /**
     * On success the callback fires only when the body has a "result" key. A 1001 response without
     * it invokes neither onSuccess nor onError.
     */
    public final void onCustomerAdvertTransferResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getCustomerAdvertTransfer: "), "---"), "UserRequestManager") == 1001) {
            if (response.getJsonResult().has("result")) {
                ResponseJsonDelivery.deliverJsonObject(response, "result", callback);
            }
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onSetFlightSoundLightAlarmEnableResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->setFlightSoundLightAlarmEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }


    public final void onSetPirDetectionResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->setPirDetection: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }


    /**
     * This request uses the shared SDK header from SdkUtils.getOKHttpHeader, unlike the monitor
     * and pet-event requests, which build their own header map.
     */
    public final void getLatestWifiFenceList(String deviceID, String snNum, Object obj, IStringResultCallback callback) {
        String functionUrl = "/v1/app/pet/locator/wifi/fencing/list";
        RequestParams params = ParamsBuilder.buildParams(
                "deviceID", deviceID, 5,
                "snNum", snNum
        );
        // The builder is logged and reset before it is reused for the join, so the URL string does
        // not include the log prefix.
        String url = UrlJoiner.join(LogBuilderHelper.logAndReset(new StringBuilder("--->getLatestWifiFenceList: url--"), FenrofenSmartSdk.apiServer, functionUrl, "UserRequestManager"), FenrofenSmartSdk.apiServer, functionUrl);

        OkHttpRequest request = (RequestBuilder) ((RequestBuilder) new RequestBuilder(url)
                .headers(SdkUtils.getOKHttpHeader(functionUrl)))
                .params(params.build());
        // obj is passed through as the request's user tag, untouched.
        request.user = obj;
        request.execute(new ResponseCallbackWrapper((response, resultCode) -> onLatestWifiFenceListResult(callback, response, resultCode)));
    }

    public final void onDeviceAbilityResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->getDeviceAbility: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(response, "result", callback);
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onSetFlightSoundLightAlarmTypeResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->setFlightSoundLightAlarmType: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }


    /**
     * The header map is built by hand here. User fields are added only while logged in, and the
     * common params and sourceApp are always added.
     */
    public final void getMrdaMovementData(String deviceID, String day, Object obj, IStringResultCallback callback) {
        String functionUrl = "/v1/app/monitor/data/body/movement";
        RequestParams params = ParamsBuilder.buildParams(
                "deviceID", deviceID, 5,
                "day", day
        );
        Logger.i("UserRequestManager", BuilderHelper.appendAll(new StringBuilder("--->getMrdaMovementData: "), FenrofenSmartSdk.apiServer, "/v1/app/monitor/data/body/movement---", deviceID, ";day---").append(day).toString());
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, functionUrl);

        RequestBuilder requestBuilder = new RequestBuilder(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        // When logged out the map holds no userToken, userID or country or phone code, so the
        // request goes out with only the common params and sourceApp.
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map, "userID"),
                    "phoneCode", map);
        }

        // "t" is stored from the value fillCommonParams returns, after the other common keys have
        // been filled into the same map. Keep this after the login block so the map already holds
        // those fields when it is called.
        map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        // sourceApp is taken from FenrofenSmartSdk.partnerId at call time, so a later change to
        // partnerId affects only requests made after it.
        JsonLogUtil.putAndLogJson(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "请求参数:");

        // The hand-built map replaces the getOKHttpHeader header used by the other request
        // methods. The query params are attached afterwards.
        OkHttpRequest request = (RequestBuilder) ((RequestBuilder) OkHttpRequestHelper.createRequest(this, map, requestBuilder))
                .params(params.build());

        request.user = obj;
        request.execute(new ResponseCallbackWrapper((response, resultCode) -> onMrdaMovementDataResult(callback, response, resultCode)));
    }

    public final void onShareDevicesPermissionsResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getShareDevicesPermissions: "), "--"), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(response, "result", callback);
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onSetAccountMoveResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->setAccountMove: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Same header assembly as getMrdaMovementData; only the path and the result handler differ.
     */
    public final void getMrdaOverviewData(String deviceID, String day, Object obj, IStringResultCallback callback) {
        String functionUrl = "/v1/app/monitor/data/overview/get";
        RequestParams params = ParamsBuilder.buildParams(
                "deviceID", deviceID, 5,
                "day", day
        );
        Logger.i("UserRequestManager", BuilderHelper.appendAll(new StringBuilder("--->getMrdaOverviewData: "), FenrofenSmartSdk.apiServer, "/v1/app/monitor/data/overview/get---", deviceID, ";day---").append(day).toString());
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, functionUrl);

        RequestBuilder requestBuilder = new RequestBuilder(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map, "userID"),
                    "phoneCode", map);
        }

        map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "请求参数:");

        OkHttpRequest request = (RequestBuilder) ((RequestBuilder) OkHttpRequestHelper.createRequest(this, map, requestBuilder))
                .params(params.build());

        request.user = obj;
        request.execute(new ResponseCallbackWrapper((response, resultCode) -> onMrdaOverviewDataResult(callback, response, resultCode)));
    }

    /**
     * The "url--" prefix is only a log label. No URL is appended in this handler.
     */
    public final void onSimInfoResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->getSimInfo: url--"), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(response, "result", callback);
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onSetAddResultResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->setAddResult: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onSetFlightLinkSirenEnableResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->setFlightLinkSirenEnable: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }


    /**
     * Same header assembly as getMrdaMovementData, sent to the pet eat-event path.
     */
    public final void getPetEatDay(String deviceID, String day, Object obj, IStringResultCallback callback) {
        String functionUrl = "/v1/app/pet/eat/event/day";
        RequestParams params = ParamsBuilder.buildParams(
                "deviceID", deviceID, 5,
                "day", day
        );
        Logger.i("UserRequestManager", BuilderHelper.appendAll(new StringBuilder("--->getPetEatDay: "), FenrofenSmartSdk.apiServer, "/v1/app/pet/eat/event/day---", deviceID, ";day---").append(day).toString());
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, functionUrl);

        RequestBuilder requestBuilder = new RequestBuilder(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map, "userID"),
                    "phoneCode", map);
        }

        map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "请求参数:");

        OkHttpRequest request = (RequestBuilder) ((RequestBuilder) OkHttpRequestHelper.createRequest(this, map, requestBuilder))
                .params(params.build());

        request.user = obj;
        request.execute(new ResponseCallbackWrapper((response, resultCode) -> onPetEatDayResult(callback, response, resultCode)));
    }

    public final void onStoreUrlResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getStoreUrl: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onSetAiFilterEnableResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        // This handler uses ResponseLogUtil instead of ResultLogger, but the success test is still
        // a result code of 1001.
        if (ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->setAiFilterEnable: ") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Same header assembly as getMrdaMovementData, sent to the food-delivery event path.
     */
    public final void getPetFoodDeliveryDay(String deviceID, String day, Object obj, IStringResultCallback callback) {
        String functionUrl = "/v1/app/pet/food-delivery/event/day";
        RequestParams params = ParamsBuilder.buildParams(
                "deviceID", deviceID, 5,
                "day", day
        );
        Logger.i("UserRequestManager", BuilderHelper.appendAll(new StringBuilder("--->getPetFoodDeliveryDay: "), FenrofenSmartSdk.apiServer, "/v1/app/pet/food-delivery/event/day---", deviceID, ";day---").append(day).toString());
        String url = UrlJoiner.join(new StringBuilder(), FenrofenSmartSdk.apiServer, functionUrl);

        RequestBuilder requestBuilder = new RequestBuilder(url);
        HashMap map = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            map.put("userToken", userInfo.getUserToken());
            PrintStream out = System.out;
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                    UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, map, "userID"),
                    "phoneCode", map);
        }

        map.put("t", CommonParamsFiller.fillCommonParams(map, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(map, "sourceApp", FenrofenSmartSdk.partnerId, map, "请求参数:");

        OkHttpRequest request = (RequestBuilder) ((RequestBuilder) OkHttpRequestHelper.createRequest(this, map, requestBuilder))
                .params(params.build());

        request.user = obj;
        request.execute(new ResponseCallbackWrapper((response, resultCode) -> onPetFoodDeliveryDayResult(callback, response, resultCode)));
    }

    /**
     * Unlike onCustomerAdvertTransferResult, there is no "result" key check before delivery here.
     */
    public final void onDeviceStatusResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getDeviceStatus: "), "--"), "UserRequestManager") == 1001) {
            ResponseJsonDelivery.deliverJsonObject(response, "result", callback);
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onTimeZoneListResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getTimeZoneList: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onSetGeofenceResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->setGeofence: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }


    public final void onSetPreviewUserAccountResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->setPreviewUserAccount: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Behaves the same as handleTrialDiscountsResult. A change to one does not carry over to the
     * other.
     */
    public final void onTrialDiscountsResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->trialDiscounts: "), "---"), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void getWarningList(String deviceID, String snNum, Object obj, IStringResultCallback callback) {
        String functionUrl = "/v1/app/pet/locator/alarm/rules/warning/list";
        RequestParams params = ParamsBuilder.buildParams(
                "deviceID", deviceID, 5,
                "snNum", snNum
        );
        String url = UrlJoiner.join(LogBuilderHelper.logAndReset(new StringBuilder("--->getWarningList: url--"), FenrofenSmartSdk.apiServer, functionUrl, "UserRequestManager"), FenrofenSmartSdk.apiServer, functionUrl);

        OkHttpRequest request = (RequestBuilder) ((RequestBuilder) new RequestBuilder(url)
                .headers(SdkUtils.getOKHttpHeader(functionUrl)))
                .params(params.build());
        request.user = obj;
        request.execute(new ResponseCallbackWrapper((response, resultCode) -> onWarningListResult(callback, response, resultCode)));
    }

    /**
     * On success the callback always gets onSuccess, with the resolved token or null. Null is
     * delivered when the body lacks "result", the decoded value or "t" is empty, or the checks
     * below fail.
     */
    public final void parseDeviceToken(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getDeviceToken: "), "--"), "UserRequestManager") == 1001) {
            String deviceToken = null;
            if (response.getJsonResult() != null && response.getJsonResult().has("result")) {
                BaseJSONObject resultObj = response.getJsonResult().optBaseJSONObject("result");
                String token = resultObj.optString("token");
                String time = resultObj.optString("t");
                String userToken = FenrofenUser.getInstance().getUserInfo().getUserToken();
                long userId = FenrofenUser.getInstance().getUserInfo().getUserID();
                // The decode is keyed by the current user's token, so a token issued for a
                // different session does not resolve.
                String decodeToken = decodeDeviceToken(userToken, token, true);
                // decoded form is "<token>.<userID>.<t>"
                if (!TextUtils.isEmpty(decodeToken) && !TextUtils.isEmpty(time)) {
                    // The dot is escaped because split takes a regex, and a bare "." would match
                    // every character. split also drops trailing empty parts, so a value ending in
                    // "." yields fewer than 3 parts and is rejected.
                    String[] tokenArray = decodeToken.split("\\.");
                    // The token is accepted only if it has exactly 3 parts, part 2 equals the
                    // server's "t" and part 1 equals the user ID in decimal. Example: decoded
                    // "abc.42.1700" with userID 42 and t "1700" yields "abc". With userID 43 it
                    // yields null.
                    if (tokenArray.length == 3 && TextUtils.equals(time, tokenArray[2])
                            && TextUtils.equals(String.valueOf(userId), tokenArray[1])) {
                        deviceToken = tokenArray[0];
                    }
                }
                // Only the outcome is logged, never the token text.
                Logger.i("getDeviceToken", deviceToken != null ? "device token resolved" : "device token unavailable");
            }
            callback.onSuccess(deviceToken);
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onTrafficCodeResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getTrafficCode: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Same behavior as onTrialDiscountsResult.
     */
    public final void handleTrialDiscountsResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->trialDiscounts: "), "---"), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onTrafficNumberResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getTrafficNumber: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onSetAlarmModeResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->setAlarmMode: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onTrialServerPackageResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->trialServerPackage: ") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onDeviceTypeInfoBySnResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->getDeviceTypeInfoBySn: "), "UserRequestManager") == 1001) {
            JsonResultDelivery.deliverJsonString(response, "result", callback);
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Success with no "result" key invokes neither callback, as in onCustomerAdvertTransferResult.
     */
    public final void onTrafficOrderListResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getTrafficOrderList: "), "--"), "UserRequestManager") == 1001) {
            if (response.getJsonResult().has("result")) {
                ResponseJsonDelivery.deliverJsonObject(response, "result", callback);
            }
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onUnbindWirelessChimeResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->unbindWirelessChime: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }


    public final void onCancelPaypalSubscriptionResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->cancelPaypalSubscription: ") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onTrafficReminderResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getTrafficReminder: "), "--"), "UserRequestManager") == 1001) {
            ResponseJsonDelivery.deliverJsonObject(response, "result", callback);
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Success always reports an empty string; the response body is not passed on.
     */
    public final void onSetAlarmStatusResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->setAlarmStatus: ") == 1001) {
            callback.onSuccess("");
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onUnlockBatteryResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->unlockBattery: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Success delivers only the order number pulled from the JSON body, not the full result.
     */
    public final void onCapturePaymentOrderResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResponseLogUtil.logAndGetCode(response, "UserRequestManager", "--->capturePaymentOrder: ") == 1001) {
            callback.onSuccess(JsonUtil.getOrderNum(response.getJsonResult()));
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    public final void onTrafficTrialResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, ResultCodeAppender.appendResultCode(response, new StringBuilder("--->getTrafficTrial: "), "--"), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * Same behavior as onSetPirDetectionResult.
     */
    public final void handleSetPirDetectionResult(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (ResultLogger.logResult(response, new StringBuilder("--->setPirDetection: "), "UserRequestManager") == 1001) {
            callback.onSuccess(response.getResult());
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }

    /**
     * The code is read straight from the response, so this result is not logged. On success the
     * cached UserInfo is updated and saved through httpClient before onSuccess runs, so the caller
     * sees the stored soundFlag already applied.
     */
    public final void handleSoundFlag(IStringResultCallback callback, ResponseData response, int resultCode) {
        if (response.getResultCode() == 1001) {
            String soundFlag = response.getJsonResult().optString("soundFlag");
            UserInfo userInfo = getCurrentUserInfo();
            userInfo.setSoundFlag(soundFlag);
            this.httpClient.saveUserInfo(userInfo);
            callback.onSuccess(soundFlag);
        } else {
            callback.onError(response.getResultCode(), response.getErrorMessage());
        }
    }



}
