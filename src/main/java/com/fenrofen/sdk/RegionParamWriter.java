package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class RegionParamWriter {
    public static String put(UserInfo userInfo, String str, Object obj, String str1, HashMap<String,String> hashMap) { return null; }
    public static String putRegionCodes(UserInfo userInfo, String str, Object obj, String str1, HashMap hashMap) { return null; }
}
