package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class RegionParams {
    public static String put(UserInfo userInfo, String str, String str1, String str2, HashMap hashMap) { return null; }
    public static String putCodes(UserInfo userInfo, String str, Object obj, String str1, HashMap hashMap) { return null; }
}
