package com.fenrofen.sdk;
import android.text.TextUtils;
import api.USERAPI;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IAllDeviceServiceCallback;
import com.fenrofen.sdk.callback.ICloudShortVideoTimeRecordCallback;
import com.fenrofen.sdk.callback.IDiscountCouponCallback;
import com.fenrofen.sdk.callback.IFamilyMemberListCallback;
import com.fenrofen.sdk.callback.IHunting4gInfoCallback;
import com.fenrofen.sdk.callback.ILoginCallback;
import com.fenrofen.sdk.callback.IOnlineHelpCallback;
import com.fenrofen.sdk.callback.IPropertyCallback;
import com.fenrofen.sdk.callback.IResultCallback;
import com.fenrofen.sdk.callback.IServicePackageCallback;
import com.fenrofen.sdk.callback.IShareFamilyDeviceListCallback;
import com.fenrofen.sdk.callback.IShareUserListCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.common.ServerType;
import com.fenrofen.sdk.http.ResponseData;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.JsonUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.Md5;
import com.fenrofen.sdk.utils.SdkCacheUtil;
import com.fenrofen.sdk.utils.SdkUtils;
import io.reactivex.disposables.Disposable;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import network.RequestParams;
import app.http.StringResponseCallback;
import request.GetRequest;
import request.RequestBuilder;
import request.RequestBuilder2;

/**
 * Builds and sends the app's user, family, device and log requests, handing each reply to a
 * callback; 1001 is the only result code treated as success.
 */
public final class UserRequestManager {
    /**
     * baseHost and serverType both start out as ServerType.OFFICIAL_GLOBAL.
     */
    public static String baseHost = UserRequestManager.serverType = ServerType.OFFICIAL_GLOBAL;
    public USERAPI httpClient;

    public Disposable disposable;
    public Disposable requestDisposable;
    public Disposable packageDisposable;

    public static UserRequestManager instance;



    /**
     * Reports 104 without sending anything when getUserInfo2() is null.
     */
    public final void check1023(FenrofenUser mr, IStringResultCallback clb) {
        if (null==getUserInfo2()){
            clb.onError(104,"UserInfo is null");
            return;
        }
        // Two parameter maps are built: params goes to request.params(), params1 is passed with
        // that request to OkHttpRequestHelper.createRequest.
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = getInstance().getUserInfo2();
        if (FenrofenUser.getInstance().isLogin()) {
            // User fields are added only for a logged-in user; the common fields and sourceApp are
            // always added.
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        String url = UrlBuilder.build(LogBuilderHelper.logAndReset(new StringBuilder("--->check1023--start: "), FenrofenSmartSdk.apiServer, "/fenrofen/app/1023", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/fenrofen/app/1023");
        RequestBuilder2 request = new RequestBuilder2(url);
        Logger.i("请求参数:", GsonUtil.toJson(params));
        request = (RequestBuilder2) request.params(params);
        HashMap<String, String> params1 = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params1.put("userToken", userInfo1.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo1, UserTokenAppender.appendUserToken(userInfo1, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params1, "userID"), "phoneCode", params1);
        }
        params1.put("t",CommonParamsFiller.fillCommonParams(params1,"phoneType","appVer","appVerCode","lngType"));
        JsonLogUtil.putAndLogJson(params1, "sourceApp", FenrofenSmartSdk.partnerId, params1, "请求参数:");
        RequestBuilder2 request2 = (RequestBuilder2) OkHttpRequestHelper.createRequest(this, params1, request);
        request2.tag = mr;
        request2.execute(new StringResponseCallback((rsp, code) -> handleCheck1023(clb, rsp, code)));
    }

    public final void getIotProperty(int iotType, String iotId, String iotSn, Object object, IPropertyCallback clb) {
        // iotType 2 is served by the MQTT task and sends no HTTP request.
        if (iotType == 2) {
            new MqttServiceNullTask(iotId, new PropertyErrorHandler(clb)).execute();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("userToken", userInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params, "userID"), "phoneCode", params);
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
        // "sn" is sent only when iotSn is not null.
        if (iotSn != null) {
            params.put("sn", iotSn);
        }
        // Any other iotType reaches here, and the query always asks for iotType=4; countryCode
        // comes from getUserInfo2().
        String url = FenrofenSmartSdk.apiServer + "/fenrofen/app/iot/model/get?iotType=4&countryCode=" + getUserInfo2().getCountryCode();
        RequestBuilder2 request = new RequestBuilder2(url);
        HashMap<String, String> params1 = new HashMap<>();
        UserInfo userInfo1 = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params1.put("userToken", userInfo1.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(userInfo1, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo1, UserTokenAppender.appendUserToken(userInfo1, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params1, "userID"), "phoneCode", params1);
        }
        params1.put("t", CommonParamsFiller.fillCommonParams(params1, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(params1, "sourceApp", FenrofenSmartSdk.partnerId, params1, "请求参数:");
        RequestBuilder2 request2 = (RequestBuilder2) OkHttpRequestHelper.createRequest(this, params1, request);
        // the user token is kept out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("userToken");
        Logger.i("请求参数:", GsonUtil.toJson(loggedParams));
        // params is set after createRequest has used params1, so both maps go through the same
        // request.
        request2 = (RequestBuilder2) request2.params(params);
        request2.tag = object;
        request2.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getIotProperty: "), "tag") == 1001) {
                BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");
                clb.onSuccess(JsonUtil.getPropertyInfo(result));
            } else {
                clb.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Looks up the account's regional server, stores the server addresses it returns in
     * FenrofenSmartSdk's static fields, then calls login against them; every failure goes to
     * clb.onError and login is not called.
     */
    public final void loginRedirect(String loginKey, String countryCode, String phoneCode, String userAccount, String password, boolean flag, ILoginCallback clb, Object tag) {
        RequestParams params = new RequestParams();
        String url;
        // This one timestamp goes into both the "t" param and the sign string below, and the nonce
        // is likewise shared by the sign and the "nonce" param, so the two must stay in step.
        long timestamp = System.currentTimeMillis();
        String nonce = SdkUtils.createRandom(true, 8);
        params.putParam("t",  String.valueOf(timestamp));
        if (FenrofenSmartSdk.getInstance().getInitType()==1){
            url = "/ppstrongs/redirect";
            params.putParam("partnerId",  FenrofenSmartSdk.partnerId);
            // For a timestamp of 1000 this signs "GET|/ppstrongs/redirect|1000|apis.example"; the
            // path here must match the url set above.
            String encryStr = "GET"+"|"+"/ppstrongs/redirect"+"|"+String.valueOf(timestamp)+"|apis.example";
            String sign = Md5.getInstance().md5_32(encryStr);
            params.putParam("sign",sign);
        }else {
            url = "/ppstrongs/app/sdk/redirect";
            params.putParam("partnerKey",  String.valueOf(FenrofenSmartSdk.mAppKey));
            params.putParam("partnerSecret",  FenrofenSmartSdk.mAppSecret);
            // HMAC-SHA1 over api, key, timestamp and nonce, keyed with mAppSecret; e.g. key 7, t
            // 1000, nonce "abcd1234" gives
            // "api=/ppstrongs/app/sdk/redirect|X-Ca-Key=7|X-Ca-Timestamp=1000|X-Ca-Nonce=abcd1234".
            String encryStr = "api="+"/ppstrongs/app/sdk/redirect|X-Ca-Key="+FenrofenSmartSdk.mAppKey+"|X-Ca-Timestamp="+ String.valueOf(timestamp)+ "|X-Ca-Nonce="+nonce;
            String sign = "";
            try {
                sign = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(encryStr, FenrofenSmartSdk.mAppSecret));
            } catch (Exception e) {
                Logger.e(UserRequestManager.class.getName(), e.getMessage());
            }
            params.putParam("sign", sign);
        }

        // This is a second clock read, separate from "t"; the account is encoded against url and
        // this millis, and "localTime" carries the same millis, so those two stay paired.
        long millis = System.currentTimeMillis();
        String userName = SdkUtils.encodeParam(userAccount,url ,millis);

        params.putParam("userAccount",userName);
        params.putParam("localTime", String.valueOf(millis));
        params.putParam("nonce", nonce);
        params.putParam("countryCode",  countryCode);
        params.putParam("phoneCode",  phoneCode);

        // Runs before baseHost is read to build the redirect URL, so whatever it sets is already
        // in place for this request.
        switchServerByCountry(countryCode);
        String url1 = UrlBuilder.build(LogBuilderHelper.logAndReset(new StringBuilder("--->login2-redirect: "), baseHost, url, "tag"), baseHost, url);
        RequestBuilder2 request = new RequestBuilder2(url1);
        RequestBuilder2 request2 = (RequestBuilder2) request.headers(SdkUtils.getOKHttpHeader(url));
        request2 = (RequestBuilder2) request2.params(params.getParams());
        request2.tag = tag;
        request2.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->login2-redirect: "), "tag") == 1001) {
                // A 1001 reply with no "result" object is still reported as an error.
                if (data.getJsonResult().has("result")) {
                    String api = data.getJsonResult().optBaseJSONObject("result").optString("apiServer");
                    String pointUrl = data.getJsonResult().optBaseJSONObject("result").optString("pointUrl");
                    String logConfig = data.getJsonResult().optBaseJSONObject("result").optString("logConfig");
                    String audioUrl = data.getJsonResult().optBaseJSONObject("result").optString("audioUrl");
                    String countryCode1 = data.getJsonResult().optBaseJSONObject("result").optString("countryCode");
                    int supportClient = data.getJsonResult().optBaseJSONObject("result").optInt("supportClient");
                    int pushPriority = data.getJsonResult().optBaseJSONObject("result").optInt("pushPriority");
                    // partnerId is replaced only when the reply carries the key; otherwise the
                    // current value is kept.
                    if (data.getJsonResult().optBaseJSONObject("result").has("partnerId")) {
                        FenrofenSmartSdk.partnerId = data.getJsonResult().optBaseJSONObject("result").optString("partnerId", "1");
                    }
                    String pointUrlNew = data.getJsonResult().optBaseJSONObject("result").optString("pointUrlNew");
                    // An empty pointUrlNew keeps the earlier logServerNew, which setAddResult
                    // needs to be non-empty.
                    if (!TextUtils.isEmpty(pointUrlNew)) {
                        FenrofenSmartSdk.logServerNew = pointUrlNew;
                    }
                    FenrofenSmartSdk.apiServer = api;
                    FenrofenSmartSdk.logServer = pointUrl;
                    FenrofenSmartSdk.logConfig = logConfig;
                    FenrofenSmartSdk.audioServer = audioUrl;
                    FenrofenSmartSdk.supportClient = supportClient;
                    FenrofenSmartSdk.pushPriority = pushPriority;
                    FenrofenSmartSdk.addUserServerUrl(countryCode1, userAccount, api);
                    // Called only after the server fields above are stored, and with the country
                    // code from the reply, not the one passed in.
                    login(loginKey, countryCode1, phoneCode, userAccount, password, flag, clb, tag);
                } else {
                    clb.onError(data.getResultCode(), data.getResult());
                }
            } else {
                // With result code 0 the message is built from the host, path and error text
                // instead of the raw result.
                if(data.getResultCode()==0){
                    clb.onError(data.getResultCode(),baseHost+url+" error="+data.getErrorMessage());
                }else {
                    clb.onError(data.getResultCode(), data.getResult());
                }
            }
        }));
    }

    /**
     * Parses the whole JSON reply, not only its "result" object; the int argument is not used.
     */
    public final void handleAllDeviceAiInfo(IAllDeviceServiceCallback clb, ResponseData rsp, int i) {
        if (ResponseLogUtil.logAndGetCode(rsp, "UserRequestManager", "--->getAllDeviceAiInfo: ") == 1001) {
            clb.onSuccess(JsonUtil.getDeviceCloudServiceInfo(rsp.getJsonResult()));
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }

    /**
     * Parses the whole JSON reply; the int argument is not used.
     */
    public final void handleAllServerPackageInfo(IServicePackageCallback clb, ResponseData rsp, int i) {
        if (ResponseLogUtil.logAndGetCode(rsp, "UserRequestManager", "--->getAllServerPackageInfo: ") == 1001) {
            clb.onSuccess(JsonUtil.getServicePackageInfo(rsp.getJsonResult()));
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }

    /**
     * deviceType is sent as its decimal string next to the signed device and voice mail IDs.
     */
    public final void deletePetVoiceMail(int deviceType, FenrofenUser mr, IResultCallback clb, String deviceID, String voiceMaiID) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceID, 5, "voiceMaiID", voiceMaiID);
        params.putParam("deviceType",  String.valueOf(deviceType));
        String url = UrlBuilder.build(LogBuilderHelper.logAndReset(new StringBuilder("--->deletePetVoiceMail: "), FenrofenSmartSdk.apiServer, "/v2/app/voice/mail/remove", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v2/app/voice/mail/remove");
        RequestBuilder2 request = new RequestBuilder2(url);
        // getOKHttpHeader gets the same path string as the URL; keep both in step if the path
        // changes.
        RequestBuilder2 request2 = (RequestBuilder2) request.headers(SdkUtils.getOKHttpHeader("/v2/app/voice/mail/remove"));
        request2 = (RequestBuilder2) request2.params(params.signWithUserToken());
        request2.tag = mr;
        request2.execute(new StringResponseCallback((data, code) -> handleDeletePetVoiceMail(clb, data, code)));
    }

    public final void getLatestSportList(String deviceId, String snNum, String yearMonth, Object tag, IStringResultCallback clb) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "snNum", snNum);
        // yearMonth is sent exactly as given.
        params.putParam("yearMonth",  yearMonth);
        String url = UrlBuilder.build(LogBuilderHelper.logAndReset(new StringBuilder("--->getLatestSportList: url--"), FenrofenSmartSdk.apiServer, "/v1/app/pet/locator/motion/lists", "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/pet/locator/motion/lists");
        RequestBuilder2 request = new RequestBuilder2(url);
        RequestBuilder2 request2 = (RequestBuilder2) request.headers(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/motion/lists"));
        request2 = (RequestBuilder2) request2.params(params.signWithUserToken());
        request2.tag = tag;
        request2.execute(new StringResponseCallback((data, code) -> handleLatestSportList(clb, data, code)));
    }

    /**
     * A GET request; params2 goes to RequestFactory.buildHeaderRequest, and the signed "sns" param
     * is set after it.
     */
    public final void getOnlineHelpUrl(String sn, Object tag, IOnlineHelpCallback clb) {
        RequestParams params = ResultFactory.createResult(5, "sns", sn);
        
        String url = UrlBuilder.build(LogBuilderHelper.logAndReset(new StringBuilder("--->getOnlineHelpUrl:"), FenrofenSmartSdk.apiServer, "/v1/app/customer/service/get", "tag"), FenrofenSmartSdk.apiServer, "/v1/app/customer/service/get");
        GetRequest request = new GetRequest(url);
        HashMap<String, String> params2 = new HashMap<>();
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params2.put("userToken", userInfo.getUserToken());
            RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode", UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), System.out, "userInfoID:"), System.out, params2, "userID"), "phoneCode", params2);
        }
        params2.put("t", CommonParamsFiller.fillCommonParams(params2, "phoneType", "appVer", "appVerCode", "lngType"));
        JsonLogUtil.putAndLogJson(params2, "sourceApp", FenrofenSmartSdk.partnerId, params2, "请求参数:");
        GetRequest request2 = (GetRequest) RequestFactory.buildHeaderRequest(this, params2, request);
        request2 = (GetRequest) request2.params(params.signWithUserToken());
        request2.tag = tag;
        request2.execute(new StringResponseCallback((data, code) -> {
            if (ResultLogger.logResult(data, new StringBuilder("--->getOnlineHelpUrl:"), "tag") == 1001) {
                BaseJSONObject result = data.getJsonResult().optBaseJSONObject("result");
                // url and type fall back to "" when the reply lacks them.
                String url1 = result.optString("url", "");
                String type = result.optString("type", "");
                clb.onSuccess(url1, type);
            } else {
                clb.onError(data.getResultCode(), data.getErrorMessage());
            }
        }));
    }

    /**
     * Both the URL and the snNum and deviceID values are logged before the request.
     */
    public final void getLatestLocation(String deviceId, String snNum, Object obj, IStringResultCallback clb) {
        RequestParams params = ParamsBuilder.buildParams("deviceID", deviceId, 5, "snNum", snNum);
        Logger.i("UserRequestManager","--->getLatestLocation: url--"+FenrofenSmartSdk.apiServer+"/v1/app/pet/locator/positioning/newest/list");
        String url = UrlBuilder.build(LogTextBuilder.appendAndLog(new StringBuilder("--->getLatestLocation--: snNum: "), snNum, "; deviceID: ", deviceId, "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/pet/locator/positioning/newest/list");
        RequestBuilder2 request = new RequestBuilder2(url);
        // Headers and signed params are chained onto the one builder before the tag is set.
        request = (RequestBuilder2) ((RequestBuilder2) request.headers(SdkUtils.getOKHttpHeader("/v1/app/pet/locator/positioning/newest/list"))).params(params.signWithUserToken());
        request.tag = obj;
        request.execute(new StringResponseCallback((data, code) -> handleLatestLocation(clb, data, code)));
    }

    public final void setAddResult(FenrofenUser tag, IStringResultCallback clb, String params) {
        // With no logServerNew the call ends after a log line and clb is never called.
        if (TextUtils.isEmpty(FenrofenSmartSdk.logServerNew)) {
            Logger.i("UserRequestManager","--->setAddResult: url--isNull");
            return;
        }
        RequestParams p = ResultFactory.createResult(5, "params", params);
        // Posts to the log server, not apiServer.
        String url = UrlBuilder.build(LogBuilderHelper.logAndReset(new StringBuilder("--->setAddResult: url--"), FenrofenSmartSdk.logServerNew, "/v3/app/add/logs", "UserRequestManager"), FenrofenSmartSdk.logServerNew, "/v3/app/add/logs");
        RequestBuilder2 request = (RequestBuilder2) new RequestBuilder2(url).headers(SdkUtils.getOKHttpHeader("/v3/app/add/logs"));
        request = (RequestBuilder2) request.params(p.signWithUserToken());
        request.tag = tag;
        request.execute(new StringResponseCallback((data, code) -> handleSetAddResult(clb, data, code)));
    }

    public final void handle4GStatus(IStringResultCallback clb, ResponseData rsp, int i) {
        // 1001 is the only code treated as success here, as in the other handlers.
        if (ResultLogger.logResult(rsp, ResultCodeAppender.appendResultCode(rsp, new StringBuilder("--->get4GStatus: "), "--"), "UserRequestManager") == 1001) {
            String jsonResult = rsp.getJsonResult().optString("result");
            // The result string is cached before onSuccess runs, so the callback already sees the
            // new value.
            SdkCacheUtil.getInstance().setStatus4gList(jsonResult);
            clb.onSuccess(jsonResult);
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }

    public final void handleAccountMoveStatus(IStringResultCallback clb, ResponseData rsp, int i) {
        if (ResultLogger.logResult(rsp, ResultCodeAppender.appendResultCode(rsp, new StringBuilder("--->getAccountMoveStatus: "), "--"), "UserRequestManager") == 1001) {
            clb.onSuccess(rsp.getResult());
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }

    public final void getDiscountsCouponList(String saleId, IDiscountCouponCallback clb) {
        RequestParams p = ResultFactory.createResult(5, "saleId", saleId);
        String url = UrlBuilder.build(LogTextBuilder.appendAndLog(new StringBuilder("--->getDiscountsCouponList: "), FenrofenSmartSdk.apiServer, "/v1/app/sale/coupon/class/list; saleId: ", saleId, "UserRequestManager"), FenrofenSmartSdk.apiServer, "/v1/app/sale/coupon/class/list");
        RequestBuilder request = new GetRequest(url);
        request = (GetRequest) ((GetRequest) request.headers(SdkUtils.getOKHttpHeader("/v1/app/sale/coupon/class/list"))).params(p.signWithUserToken());
        // The request is tagged with this manager instead of a caller-supplied tag.
        request.tag = this;
        request.execute(new StringResponseCallback((rsp, code) -> handleDiscountsCouponList(clb, rsp, code)));
    }

    /**
     * Static, so it uses only its arguments and FenrofenSmartSdk's fields; the request is tagged with
     * mr.
     */
    public static void getFamilyMemberList(String familyId, final IFamilyMemberListCallback clb, FenrofenUser mr) {
        RequestParams params = ResultFactory.createResult(5, "homeID", familyId);
        // "encryStatus" is sent only while SdkUtils.isEncrypt is set.
        if (SdkUtils.isEncrypt) {
            params.putParam("encryStatus",  "1");
        }
        String url = UrlBuilder.build(LogTextBuilder.appendAndLog(new StringBuilder("--->getFamilyMemberList--start:"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/list; familyId-", familyId, "tag"), FenrofenSmartSdk.apiServer, "/v1/app/home/member/list");
        RequestBuilder request = new RequestBuilder2(url);
        request = (RequestBuilder2) ((RequestBuilder2) request.headers(SdkUtils.getOKHttpHeader("/v1/app/home/member/list"))).params(params.signWithUserToken());
        request.tag = mr;
        request.execute(new StringResponseCallback((rsp, code) -> {
            if (ResultLogger.logResult(rsp, new StringBuilder("--->getFamilyMemberList:"), "tag") == 1001) {
                clb.onSuccess(JsonUtil.getFamilyMemberList(rsp.getResult()));
            } else {
                clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
            }
        }));
    }

    public final void getFamilyMemberHistory(FenrofenUser tag, String familyId, IShareUserListCallback clb) {
        RequestParams params = ResultFactory.createResult(5, "homeID", familyId);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/home/member/user/history");
        RequestBuilder2 request = new RequestBuilder2(url);
        RequestBuilder2 request2 = (RequestBuilder2) request.headers(SdkUtils.getOKHttpHeader("/v1/app/home/member/user/history"));
        request2 = (RequestBuilder2) request2.params(params.signWithUserToken());
        request2.tag = tag;
        // The handler also receives tag, unlike most handlers here.
        request2.execute(new StringResponseCallback((rsp, code) -> handleFamilyMemberHistory(tag, clb, rsp, code)));
    }

    public final void get4gHuntingAddValueInfo(String deviceID, IHunting4gInfoCallback clb, FenrofenUser mr) {
        RequestParams params = ResultFactory.createResult(5, "deviceID", deviceID);
        Logger.i("UserRequestManager","--->get4gHuntingAddValueInfo--deviceID: " + deviceID);
        String url = UrlBuilder.build(new StringBuilder(), FenrofenSmartSdk.apiServer, "/v1/app/device/valueAdded/info");
        RequestBuilder2 request = new RequestBuilder2(url);
        RequestBuilder2 request2 = (RequestBuilder2) request.headers(SdkUtils.getOKHttpHeader("/v1/app/device/valueAdded/info"));
        request2 = (RequestBuilder2) request2.params(params.signWithUserToken());
        request2.tag = mr;
        request2.execute(new StringResponseCallback((rsp, code) -> handle4gHuntingAddValueInfo(clb, rsp, code)));
    }

    public final void getJoinFamilyDeviceList(String familyId, FenrofenUser mr, IShareFamilyDeviceListCallback clb) {
        RequestParams params = ResultFactory.createResult(5, "homeID", familyId);
        String url = UrlBuilder.build(LogTextBuilder.appendAndLog(new StringBuilder("--->getJoinFamilyDeviceList--start:"), FenrofenSmartSdk.apiServer, "/v1/app/home/join/device/list; familyId-", familyId, "tag"), FenrofenSmartSdk.apiServer, "/v1/app/home/join/device/list");
        RequestBuilder request = new RequestBuilder2(url);
        request = (RequestBuilder2) ((RequestBuilder2) request.headers(SdkUtils.getOKHttpHeader("/v1/app/home/join/device/list"))).params(params.signWithUserToken());
        request.tag = mr;
        request.execute(new StringResponseCallback((rsp, code) -> handleJoinFamilyDeviceList(clb, rsp, code)));
    }

    public final void handleCloudShortVideoTimeRecordInDay(int year, int month, int day, ICloudShortVideoTimeRecordCallback clb, ResponseData rsp, int tag) {
        if (ResultLogger.logResult(rsp, new StringBuilder("--->getCloudShortVideoTimeRecordInDay: "), "tag") == 1001) {
            // Each successful reply gets its own single-thread executor, so the task's parsing
            // runs off the caller's thread and in order within the call.
            BlockingQueue<Runnable> threadQueue = new LinkedBlockingQueue<>();
            ThreadPoolExecutor longTask = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, threadQueue);
            // Locale.CHINA keeps the digits ASCII whatever the device locale; year 123, month 4,
            // day 5 gives "0123/04/05".
            CloudShortVideoTimeRecordTask task = new CloudShortVideoTimeRecordTask(String.format(Locale.CHINA, "%04d/%02d/%02d", year, month, day), rsp.getJsonResult(), new ShortVideoTimeRecordForwarder(clb));
            task.executeOnExecutor(longTask);
        } else {
            clb.onError(rsp.getResultCode(), rsp.getErrorMessage());
        }
    }
    
}
