package com.fenrofen.sdk;

import java.util.HashMap;

public class CountryCodeFiller {
    public static Object putCountryCodes(UserInfo userInfo, String str, Object obj, String str1, HashMap<String,String> hashMap) { return null; }
}
