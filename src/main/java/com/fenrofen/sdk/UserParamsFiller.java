/*
 * Puts the user's token, numeric ID as text and country code into the map under the given keys,
 * and returns the user's phone code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;

import java.util.Map;

public abstract class UserParamsFiller {
    public static String fillUserParams(UserInfo user, String U_TOKEN, String U_ID, String COUNTRY_CODE, Map hashMap) {
        hashMap.put(U_TOKEN, user.getUserToken());
        hashMap.put(U_ID, String.valueOf(user.getUserID()));
        hashMap.put(COUNTRY_CODE, user.getCountryCode());
        return user.getPhoneCode();
    }
}
