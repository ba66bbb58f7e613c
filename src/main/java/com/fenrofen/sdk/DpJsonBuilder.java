package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class DpJsonBuilder {
    public static BaseJSONObject buildIntObject(int i, String str) { return null; }
}
