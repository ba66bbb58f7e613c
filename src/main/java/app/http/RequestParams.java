package app.http;

import com.fenrofen.sdk.CloudRecordManager;
import com.fenrofen.sdk.CommonParamsFiller;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.RequestParamUtil;
import com.fenrofen.sdk.UserIdLogger;
import com.fenrofen.sdk.UserParamsFiller;
import com.fenrofen.sdk.UserTokenAppender;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.GsonUtil;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Logger;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class RequestParams {

    public final HashMap params = new HashMap();

    public RequestParams() {
        super();
        UserInfo userInfo = CloudRecordManager.getInstance().getUserInfo();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
    }

    public RequestParams(int mode) {
        if (mode == 2) {
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                RequestParamUtil.putParamsWithPhoneCode(userInfo, "countryCode",
                        UserIdLogger.putUserIdAndGetCountryCode(userInfo, UserTokenAppender.appendUserToken(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            return;
        }
        if (mode == 4) {
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("phoneCode", UserParamsFiller.fillUserParams(userInfo, "userToken", "userID", "countryCode", params));
            }
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            return;
        }
        if (mode == 5) {
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userID", String.valueOf(userInfo.getUserID()));
                params.put("countryCode", userInfo.getCountryCode());
                params.put("phoneCode", userInfo.getPhoneCode());
                long currentTimeMillis = System.currentTimeMillis();
                params.put("signatureMethod", "HMAC-SHA1");
                Date date = new Date(currentTimeMillis);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                params.put("timestamp", format.format(date));
                params.put("signatureVersion", "1.0");
                params.put("signatureNonce", String.valueOf(currentTimeMillis));
                return;
            }
        } else if (mode == 6) {
            params.put("t", CommonParamsFiller.fillCommonParams(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            params.put("signatureMethod", "HMAC-SHA1");
            params.put("signatureVersion", "1.0");
        }
    }

    public final void putParam(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        params.put(key, value);
    }

    public final void put(String key, String value) {
        putParam(key, value);
    }

    public final Map build() {
        return params;
    }

    public final Map getParams() {
        Logger.i("请求参数:", GsonUtil.toJson(params));
        return params;
    }
    
    public final Map signWithUserToken() { // signature with userToken
        StringBuilder content = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            content.append("&").append(key).append("=").append((String) params.get(key));
        }
        String paramsContent = content.substring(1);
        Logger.i("请求参数-content:", paramsContent);
        UserInfo info = FenrofenUser.getInstance().getUserInfo();

        String signature = "";
        try {
            signature = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(paramsContent, info.getUserToken()));
            Logger.i("tag", "请求参数-signature--参数:", paramsContent);
            Logger.i("tag", "请求参数-signature--signature:", signature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        params.put("signature", signature);
        Logger.i("请求参数-signature:", GsonUtil.toJson(params));
        return params;
    }
    
    public final Map signWithAppSecret() { // signature with appSecret
        StringBuilder content = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            content.append("&").append(key).append("=").append((String) params.get(key));
        }
        String paramsContent = content.substring(1);
        Logger.i("请求参数-content:", paramsContent);

        String signature;
        try {
            signature = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(paramsContent, FenrofenSmartSdk.mAppSecret));
        } catch (Exception e) {
            e.printStackTrace();
            signature = "";
        }

        params.put("signature", signature);
        Logger.i("请求参数-signature:", GsonUtil.toJson(params));
        return params;
    }
    
    // signature with a key made of partnerId, both parts, a fixed salt and the phone type
    public final Map signWithPhoneKey(String phoneKey, String phoneSuffix) {
        StringBuilder content = new StringBuilder();
        Object[] keys = params.keySet().toArray();
        Arrays.sort(keys);
        for (Object key : keys) {
            content.append("&").append(key).append("=").append((String) params.get(key));
        }
        String paramsContent = content.substring(1);
        Logger.i("请求参数-content:", paramsContent);
        FenrofenUser.getInstance().getUserInfo();

        String signature;
        try {
            String keyStr = FenrofenSmartSdk.partnerId + phoneKey + "SIGNING_SALT_PLACEHOLDER" + phoneSuffix
                    + FenrofenUser.getInstance().getPhoneType();
            signature = BaseUtils.encode(HmacshaUtil.HmacSHA1Encrypt(paramsContent, keyStr));
        } catch (Exception e) {
            e.printStackTrace();
            signature = "";
        }

        params.put("signature", signature);
        Logger.i("请求参数-signature:", GsonUtil.toJson(params));
        return params;
    }

}
