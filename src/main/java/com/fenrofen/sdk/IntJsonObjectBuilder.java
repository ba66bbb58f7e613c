package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class IntJsonObjectBuilder {
    public static BaseJSONObject build(int i, String str) { return null; }
    public static BaseJSONObject buildIntJsonObject(int i, String str) { return null; }
}
