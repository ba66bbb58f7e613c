package com.fenrofen.sdk;

import java.util.HashMap;

public class PhoneRequestParams {
    public static Object putPhoneParams(HashMap hashMap, String str, String str1, String str2, String str3) { return null; }
}
