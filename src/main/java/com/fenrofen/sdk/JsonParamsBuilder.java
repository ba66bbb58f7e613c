package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.HashMap;

public class JsonParamsBuilder {
    public static BaseJSONObject buildJsonParam(HashMap<String,String> hashMap, String str, String str1, String str2, int i) { return null; }
}
