package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class IntDpJson {
    public static BaseJSONObject create(int i, String str) { return null; }
}
