/*
 * Puts the phone type, app version name, app version code and language type into the given map
 * under the four keys passed in, then returns the current time in milliseconds as text.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.utils.SdkUtils;

import java.util.Map;

public abstract class CommonParamsFiller {
    public static String fillCommonParams(Map hashMap, String PHONE_TYPE, String APP_VERSION, String APP_VERSION_CODE, String LANG_TYPE) {
        hashMap.put(PHONE_TYPE, FenrofenUser.getInstance().getPhoneType());
        hashMap.put(APP_VERSION, FenrofenUser.getInstance().getAppVersionName());
        hashMap.put(APP_VERSION_CODE, FenrofenUser.getInstance().getAppVersionCode());
        hashMap.put(LANG_TYPE, SdkUtils.getLangType(FenrofenSdk.getInstance().getContext()));
        return String.valueOf(System.currentTimeMillis());
    }
}
