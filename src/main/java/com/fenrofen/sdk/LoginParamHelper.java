package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class LoginParamHelper {
    public static String putLoginParams(UserInfo userInfo, String str, String str1, String str2, HashMap<String,String> hashMap) { return null; }
}
