package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class CountryParamHelper {
    public static Object putCountryAndPhoneCode(UserInfo userInfo, String str, Object obj, String str1, HashMap hashMap) { return null; }
    public static Object putCountryCodes(UserInfo userInfo, String str, Object obj, String str1, HashMap hashMap) { return null; }
    public static String putCountryParams(UserInfo userInfo, String str, Object obj, String str1, HashMap hashMap) { return null; }
}
