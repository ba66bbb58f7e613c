package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

import java.util.Map;

/**
 * Small helpers used when building HTTP request param maps from the current {@link UserInfo}.
 */
public abstract class RequestParamUtil {

    /** Adds {@code key -> value} and {@code phoneCodeKey -> userInfo.getPhoneCode()} to {@code params}. */
    public static void putParamsWithPhoneCode(UserInfo userInfo, String key, String value, String phoneCodeKey, Map params) {
        params.put(key, value);
        params.put(phoneCodeKey, userInfo.getPhoneCode());
    }
}
