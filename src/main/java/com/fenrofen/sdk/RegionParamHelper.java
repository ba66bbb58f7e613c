package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class RegionParamHelper {
    public static Object putRegionParams(UserInfo userInfo, String str, Object obj, String str1, HashMap<String,String> hashMap) { return null; }
}
