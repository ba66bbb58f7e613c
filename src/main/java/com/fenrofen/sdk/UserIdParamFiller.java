package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class UserIdParamFiller {
    public static String putUserId(UserInfo userInfo, Object obj, PrintStream printStream, HashMap hashMap, String str) { return null; }
}
