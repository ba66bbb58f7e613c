package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class IotJsonFactory {
    public static BaseJSONObject create(int i, String str) { return null; }
}
