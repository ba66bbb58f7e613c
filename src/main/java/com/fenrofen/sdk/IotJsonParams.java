package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.HashMap;

public class IotJsonParams {
    public static BaseJSONObject build(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
    public static BaseJSONObject intParam(int i, String str) { return null; }
}
