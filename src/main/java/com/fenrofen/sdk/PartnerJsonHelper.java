package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.HashMap;

public class PartnerJsonHelper {
    public static BaseJSONObject appendParamsWithPartnerId(HashMap hashMap, String str, String str1, String str2, int i) { return null; }
}
