package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class RegionParamFiller {
    public static Object putRegion(UserInfo userInfo, String str, Object obj, String str1, HashMap hashMap) { return null; }
}
