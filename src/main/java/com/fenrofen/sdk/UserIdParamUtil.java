package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class UserIdParamUtil {
    public static String putUserIdAndGetCountryCode(UserInfo userInfo, Object obj, PrintStream printStream, HashMap<String,Object> hashMap, String str) { return null; }
}
