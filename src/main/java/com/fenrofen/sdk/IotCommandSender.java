package com.fenrofen.sdk;

import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONObject;

public class IotCommandSender {
    public static String send(Object obj, String str, BaseJSONObject baseJSONObject, IStringResultCallback iStringResultCallback) { return null; }
}
