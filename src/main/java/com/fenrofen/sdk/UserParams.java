package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.UserInfo;
import java.util.HashMap;

public class UserParams {
    public static String put(UserInfo userInfo, String str, String str1, String str2, HashMap<String,String> hashMap) { return null; }
    public static String putLoginParams(UserInfo userInfo, String str, String str1, String str2, HashMap hashMap) { return null; }
    public static Object putUserInfo(UserInfo userInfo, String str, String str1, String str2, HashMap hashMap) { return null; }
}
