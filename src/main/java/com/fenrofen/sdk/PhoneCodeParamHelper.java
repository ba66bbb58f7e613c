package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;
import java.util.Map;

public class PhoneCodeParamHelper {
    public static String putCodes(UserInfo userInfo, String str, Object obj, String str1, Map<String,String> map) { return null; }
    public static Object putCountryAndPhoneCode(UserInfo userInfo, String str, Object obj, String str1, HashMap hashMap) { return null; }
    public static String putParamsWithPhoneCode(UserInfo userInfo, String str, String str1, String str2, HashMap<String,Object> hashMap) { return null; }
}
