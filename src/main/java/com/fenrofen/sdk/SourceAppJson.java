package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.HashMap;

public class SourceAppJson {
    public static BaseJSONObject create(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
