package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.Map;

public class IotParamsBuilder {
    public static BaseJSONObject buildJsonParam(Map<String,String> map, String str, String str1, String str2, int i) { return null; }
}
