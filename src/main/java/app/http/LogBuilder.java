package app.http;

import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.Ph;
import com.fenrofen.sdk.R4;
import com.fenrofen.sdk.S4;
import com.fenrofen.sdk.V4;
import com.fenrofen.sdk.W4;
import com.fenrofen.sdk.X4;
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

public final class LogBuilder {

    public final HashMap params = new HashMap();

    public LogBuilder() {
        super();
        UserInfo userInfo = Ph.b().f();
        if (FenrofenUser.getInstance().isLogin()) {
            params.put("phoneCode", R4.a(userInfo, "userToken", "userID", "countryCode", params));
        }
        params.put("t", S4.a(params, "phoneType", "appVer", "appVerCode", "lngType"));
        params.put("sourceApp", FenrofenSmartSdk.partnerId);
    }

    public LogBuilder(int mode) {
        if (mode == 2) {
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("userToken", userInfo.getUserToken());
                PrintStream out = System.out;
                X4.a(userInfo, "countryCode",
                        V4.a(userInfo, W4.a(userInfo, new StringBuilder("userInfoToken:"), out, "userInfoID:"), out, params,
                        "userID"), "phoneCode", params);
            }
            params.put("t", S4.a(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            return;
        }
        if (mode == 4) {
            UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
            if (FenrofenUser.getInstance().isLogin()) {
                params.put("phoneCode", R4.a(userInfo, "userToken", "userID", "countryCode", params));
            }
            params.put("t", S4.a(params, "phoneType", "appVer", "appVerCode", "lngType"));
            params.put("sourceApp", FenrofenSmartSdk.partnerId);
            return;
        }
        if (mode == 5) {
            params.put("t", S4.a(params, "phoneType", "appVer", "appVerCode", "lngType"));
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
            params.put("t", S4.a(params, "phoneType", "appVer", "appVerCode", "lngType"));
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
