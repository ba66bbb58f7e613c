package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class UserParamHelper {
    public static String putUserParams(UserInfo userInfo, String str, String str1, String str2, HashMap hashMap) { return null; }
}
