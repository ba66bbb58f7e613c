package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

public class IntDpParams {
    public static BaseJSONObject build(int i, String str) { return null; }
}
