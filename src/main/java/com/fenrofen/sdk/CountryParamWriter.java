package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class CountryParamWriter {
    public static String putCountryParams(UserInfo userInfo, String str, Object obj, String str1, HashMap hashMap) { return null; }
    public static Object write(UserInfo userInfo, String str, Object obj, String str1, HashMap hashMap) { return null; }
}
